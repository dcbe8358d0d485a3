/*
 * Runs the stake page. On creation it loads the non-bonus balance and the instrument's limits at
 * the same time, and starts the stake at the minimum bet. The input state, the payout and the tax
 * are all recomputed from sum, limits, the model's coefficient and currency each time one of them
 * changes. makeBet disables the input, places the bet, maps failures to events and enables the
 * input again. Events and navigation wait in nullable StateFlows until the page clears them.
 */
package org.melvorix.feature.fin_bet.impl.makebet.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.balance.model.BalanceType
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.melvorix.betting.core.coupon.data.BetServerException
import org.melvorix.client1.R
import org.melvorix.core.data.BalanceRepository
import org.melvorix.feature.balance_management.impl.presentation.BalanceManagementScreen
import org.melvorix.feature.fin_bet.impl.data.FinBetLimits
import org.melvorix.feature.fin_bet.impl.data.FinBetRepository
import org.melvorix.feature.fin_bet.impl.domain.model.FinBetInfoModel
import org.melvorix.ui_common.resources.utils.spannable_dsl.SpannableModel
import org.melvorix.ui_common.resources.utils.spannable_dsl.SpannableTextModel
import org.melvorix.ui_common.router.Router

/**
 * The stake of a fin bet: the main account's balance, the stake typed or stepped within the
 * instrument's limits, the possible payout and its tax, and the bet made from the account.
 */
class SimpleBetViewModel @Inject constructor(
    private val model: FinBetInfoModel,
    private val coefViewPrefs: Int,
    private val router: Router,
    private val repository: FinBetRepository,
    private val balanceRepository: BalanceRepository,
    private val context: Context,
) : BaseMakeBetViewModel() {

    /**
     * Hidden is also the result when loading the accounts fails.
     */
    sealed interface BalanceState {
        data object Hidden : BalanceState
        data object Loading : BalanceState
        data class Content(val balance: Balance, val changeBalanceAvailable: Boolean) : BalanceState
    }

    /**
     * None means the instrument has no tax. Hidden means there is a tax but the stake is zero or
     * below.
     */
    sealed interface TaxState {
        data object None : TaxState
        data object Hidden : TaxState
        data class Visible(val title: SpannableTextModel, val contentText: String) : TaxState
    }

    /**
     * Disabled until the limits load, if they fail to load, and while a bet is being made. Idle
     * follows the user's typing without rewriting the field. WithValue carries the formatted sum
     * the view model sets.
     */
    sealed interface BetSumInputState {
        data object Disabled : BetSumInputState

        sealed interface Enabled : BetSumInputState {
            val hint: SpannableTextModel
            val actionsEnabled: Boolean
            val stepUpEnabled: Boolean
            val stepDownEnabled: Boolean

            data class Idle(
                override val hint: SpannableTextModel,
                override val actionsEnabled: Boolean,
                override val stepUpEnabled: Boolean,
                override val stepDownEnabled: Boolean,
            ) : Enabled

            data class WithValue(
                val value: String,
                override val hint: SpannableTextModel,
                override val actionsEnabled: Boolean,
                override val stepUpEnabled: Boolean,
                override val stepDownEnabled: Boolean,
                val visibilityStepButtons: Boolean,
            ) : Enabled
        }
    }

    sealed interface NavigationAction {
        data class OpenChangeBalance(val balanceType: BalanceType) : NavigationAction
    }

    sealed interface PossiblePayoutState {
        data object Hidden : PossiblePayoutState
        data class Visible(val text: SpannableTextModel) : PossiblePayoutState
    }

    private val balanceState = MutableStateFlow<BalanceState>(BalanceState.Hidden)
    private val taxState = MutableStateFlow<TaxState>(TaxState.None)
    private val betSumInputState = MutableStateFlow<BetSumInputState>(BetSumInputState.Disabled)
    /**
     * The value stays until the page calls onChangeBalanceOpened or onEventHandled. A collector
     * that restarts before that receives the value again, while filterNotNull hides the cleared
     * state.
     */
    private val navigationAction = MutableStateFlow<NavigationAction?>(null)
    private val event = MutableStateFlow<Event?>(null)
    private val possiblePayoutState = MutableStateFlow<PossiblePayoutState>(PossiblePayoutState.Hidden)

    /**
     * Null until the limits load. Until then inputState returns Disabled, and updatePayout and
     * step do nothing.
     */
    private var limits: FinBetLimits? = null
    private var sum = 0.0
    /**
     * Empty until the balance loads, so any amount formatted before that has no currency symbol.
     */
    private var currency = ""

    fun balanceStateFlow(): Flow<BalanceState> = balanceState
    fun taxStateFlow(): Flow<TaxState> = taxState
    fun betSumInputStateFlow(): Flow<BetSumInputState> = betSumInputState
    fun navigationActionFlow(): Flow<NavigationAction> = navigationAction.filterNotNull()
    fun eventFlow(): Flow<Event> = event.filterNotNull()
    fun possiblePayoutStateFlow(): Flow<PossiblePayoutState> = possiblePayoutState

    init {
        // Balance and limits load in parallel, and each finishes by calling updatePayout.
        // Whichever finishes second shows the payout with both values in place.
        loadBalance()
        viewModelScope.launch {
            try {
                // The stake starts at the instrument's minimum bet.
                limits = repository.limits(model.instrumentId).also { sum = it.minBet }
                betSumInputState.value = inputState(withValue = true)
                updatePayout()
            } catch (e: Exception) {
                // If the limits fail to load, the input stays Disabled and the error is shown as a
                // BetErrorEvent.
                event.value = BetErrorEvent(e.message.orEmpty())
            }
        }
    }

    /**
     * Takes the first non-bonus account and throws NoSuchElementException if there is none;
     * makeBet catches that as an Exception.
     */
    private suspend fun mainAccount(): Balance = balanceRepository.accounts().first { !it.bonus }

    private fun loadBalance() {
        balanceState.value = BalanceState.Loading
        viewModelScope.launch {
            balanceState.value = try {
                // If there is no non-bonus account, first() throws and the balance becomes Hidden.
                // Changing the balance is offered only when there is more than one non-bonus
                // account.
                val accounts = balanceRepository.accounts().filter { !it.bonus }
                currency = accounts.first().currencySymbol
                BalanceState.Content(accounts.first(), changeBalanceAvailable = accounts.size > 1)
            } catch (e: Exception) {
                BalanceState.Hidden
            }
            // Recomputed after currency is set, so the payout and the tax get the currency symbol.
            updatePayout()
        }
    }

    private fun inputState(withValue: Boolean): BetSumInputState {
        val limits = limits ?: return BetSumInputState.Disabled
        val hint = SpannableTextModel(
            SpannableModel(context.getString(R.string.make_bet_sum_limits, MoneyFormatter.format(limits.minBet), MoneyFormatter.format(limits.maxBet))),
        )
        // For example, with min 10, max 1000, step 10 and sum 995: actions are on, step up is off
        // (1005 > 1000) and step down is on (985 >= 10).
        val actionsEnabled = sum >= limits.minBet && sum <= limits.maxBet
        val stepUpEnabled = sum + limits.step <= limits.maxBet
        val stepDownEnabled = sum - limits.step >= limits.minBet
        return if (withValue) {
            BetSumInputState.Enabled.WithValue(MoneyFormatter.format(sum), hint, actionsEnabled, stepUpEnabled, stepDownEnabled, visibilityStepButtons = true)
        } else {
            BetSumInputState.Enabled.Idle(hint, actionsEnabled, stepUpEnabled, stepDownEnabled)
        }
    }

    /** The payout at the outcome's coefficient, less the tax on the net win. */
    private fun updatePayout() {
        val limits = limits ?: return
        // A stake of zero, which is also what unparseable text gives, hides the payout. It shows
        // the tax row as Hidden only when the instrument is taxed.
        if (sum <= 0.0) {
            possiblePayoutState.value = PossiblePayoutState.Hidden
            taxState.value = if (limits.tax > 0.0) TaxState.Hidden else TaxState.None
            return
        }
        // Tax applies only to the net win. For example, sum 100, coef 1.8 and tax 13 give win 180
        // and tax 80 * 13 / 100 = 10.4, so the payout is 169.6. With a coefficient below 1, the
        // net win is clamped to 0 and no tax is charged.
        val win = sum * model.coef
        val tax = (win - sum).coerceAtLeast(0.0) * limits.tax / 100
        // With a tax of 0, taxState is left as it was, which is None, the only value it ever gets
        // in that case.
        if (limits.tax > 0.0) {
            taxState.value = TaxState.Visible(
                SpannableTextModel(SpannableModel(context.getString(R.string.make_bet_tax, limits.tax))),
                MoneyFormatter.format(tax, currency),
            )
        }
        possiblePayoutState.value = PossiblePayoutState.Visible(
            SpannableTextModel(
                SpannableModel(context.getString(R.string.make_bet_possible_win) + " "),
                SpannableModel(MoneyFormatter.format(win - tax, currency)),
            ),
        )
    }

    fun onValuesChanged(text: String) {
        // A decimal comma is accepted, so "12,5" becomes 12.5, and any other unparseable text
        // becomes 0.0. The Idle state leaves the user's text in the field as typed.
        sum = text.replace(',', '.').toDoubleOrNull() ?: 0.0
        betSumInputState.value = inputState(withValue = false)
        updatePayout()
    }

    fun onStepUpClick() = step(+1)

    fun onStepDownClick() = step(-1)

    private fun step(direction: Int) {
        val limits = limits ?: return
        // The result is clamped to the limits. For example, with min 10, max 1000 and step 10,
        // stepping down from 15 gives 5, which becomes 10, and stepping up from 995 gives 1005,
        // which becomes 1000.
        sum = (sum + direction * limits.step).coerceIn(limits.minBet, limits.maxBet)
        betSumInputState.value = inputState(withValue = true)
        updatePayout()
    }

    fun onActionClick() = makeBet(approved = false)

    /** A second bet on the instrument, confirmed. */
    fun onBetExistConfirmed() = makeBet(approved = true)

    private fun makeBet(approved: Boolean) {
        // Disabled covers both a bet already in flight and limits not yet loaded, so neither can
        // start a bet.
        if (betSumInputState.value == BetSumInputState.Disabled) return
        betSumInputState.value = BetSumInputState.Disabled
        viewModelScope.launch {
            event.value = try {
                // The first attempt is sent with approved false. If the server answers BET_EXISTS,
                // the page asks the user, and onBetExistConfirmed sends the bet again with
                // approved true.
                val result = repository.makeBet(model, sum, mainAccount().id, coefViewPrefs, approved)
                // After a successful bet the balance is read again.
                loadBalance()
                BetPlacedEvent(result)
            } catch (e: BetServerException) {
                // Insufficient funds and an existing bet get their own events, which the page
                // handles itself; every other server code becomes a BetErrorEvent.
                when (e.code) {
                    BetServerException.INSUFFICIENT_FUNDS -> PaymentErrorEvent(e.message)
                    BetServerException.BET_EXISTS -> BetExistErrorEvent(e.message)
                    else -> BetErrorEvent(e.message)
                }
            } catch (e: Exception) {
                BetErrorEvent(e.message.orEmpty())
            }
            // The input is enabled again with the current sum, whether the bet succeeded or
            // failed.
            betSumInputState.value = inputState(withValue = true)
        }
    }

    fun onEventHandled() {
        event.value = null
    }

    fun onChangeBalanceClick() {
        // Opens the balance change with BalanceType.MAIN_MENU.
        navigationAction.value = NavigationAction.OpenChangeBalance(BalanceType.MAIN_MENU)
    }

    /**
     * Clearing the action stops the balance screen from opening again when the flow is collected
     * again.
     */
    fun onChangeBalanceOpened() {
        navigationAction.value = null
    }

    fun onBalanceChanged() = loadBalance()

    /** The top-up: balance management, where the payments open. */
    fun onRefillBalanceClick() {
        router.navigateTo(BalanceManagementScreen())
    }

    /** Once the payment was opened, the balance is read again. */
    fun setPaymentOpened(opened: Boolean) {
        // Only true reloads the balance; false does nothing.
        if (opened) loadBalance()
    }
}
