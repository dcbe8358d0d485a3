/*
 * Holds the state every bet page shares: the chosen account, the stake, a loading flag and the
 * block to bet on, plus one-shot actions for the screen. The account loads at construction and
 * again after each change. The stake is typed, or stepped by the coupon's minimum bet. makeBet
 * reads the stake, account and block, calls the repository, and on success clears the block and
 * writes the returned balance into the account. Failures go to onBetError, which first lets the
 * subclass reset through onBetFailed and then routes by the server's error code.
 */
package org.melvorix.coupon.impl.make_bet.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexuser.domain.balance.model.Balance
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.melvorix.authorization.impl.login.ui.LoginScreen
import org.melvorix.betting.core.coupon.data.BetServerException
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.betting.core.coupon.models.CouponModel
import org.melvorix.core.data.BalanceRepository
import org.melvorix.domain.betting.api.models.BetResult
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchCatching
import resources.ResourceManager
import uistate.BalanceUiState
import xj.StringResources

/**
 * A page of the coupon's bet panel: the account the stake is taken from, the stake (typed or
 * stepped by the minimum bet) and placing the bet on the coupon, or on one of its blocks.
 */
abstract class CouponMakeBetViewModel(
    protected val couponRepository: CouponRepository,
    private val balanceRepository: BalanceRepository,
    val resourceManager: ResourceManager,
    protected val router: Router,
    protected val errorHandler: ErrorHandler,
    private val navBarRouter: NavBarRouter,
) : ViewModel() {

    /**
     * One-shot events for the screen, sent through actions so each is handled once rather than
     * replayed as state.
     */
    sealed interface Action {
        class BetSuccess(val result: BetResult) : Action
        class ShowMessage(val message: String) : Action
        class NotEnoughMoney(val message: String) : Action
        object ChangeBalance : Action
        /**
         * Carries the coefficient the user asked for, so the screen can show it before the bet is
         * approved.
         */
        class ConfirmAutoBet(val coefficient: Double) : Action
        object HideProgress : Action
    }

    /**
     * Starts as Loading and becomes Content or Error once loadBalance finishes.
     */
    val balanceState = MutableStateFlow<BalanceUiState>(BalanceUiState.Loading)
    val sumState = MutableStateFlow(0.0)
    /**
     * True from the start of makeBet until its success or onBetError, which both set it back to
     * false.
     */
    val loadingState = MutableStateFlow(false)
    val actions = OneExecuteActionFlow<Action>()
    /**
     * Reads the repository's flow on each access rather than keeping a copy here.
     */
    val coupon: StateFlow<CouponModel> get() = couponRepository.coupon

    /** The block the next bet is made on alone; null bets the whole coupon. */
    val blockToBet = MutableStateFlow<Int?>(null)

    /**
     * Null while the balance is loading or has failed; makeBet then shows coupon_no_account
     * instead of betting.
     */
    protected val balance: Balance? get() = (balanceState.value as? BalanceUiState.Content)?.balance

    /**
     * Runs at construction so balanceState leaves Loading without the screen asking.
     */
    init {
        loadBalance()
    }

    /**
     * The account kept is the one with id keep, else the first non-bonus account, else the first
     * account. The default keeps the current account across reloads. Before any load, keep is 0,
     * so a non-bonus account is usually chosen. An empty list makes first() throw, and that error
     * is passed to the handler given to launchCatching.
     */
    fun loadBalance(keep: Long = balance?.id ?: 0L) {
        viewModelScope.launchCatching(::onBalanceError) {
            val accounts = balanceRepository.accounts()
            val chosen = accounts.firstOrNull { it.id == keep } ?: accounts.firstOrNull { !it.bonus } ?: accounts.first()
            balanceState.value = BalanceUiState.Content(chosen)
        }
    }

    /**
     * Subclasses may override this to route the failure elsewhere.
     */
    protected open fun onBalanceError(throwable: Throwable) {
        balanceState.value = BalanceUiState.Error
    }

    /**
     * Shows the picked account at once, then reloads by its id so the list's fresh values replace
     * it.
     */
    fun onBalanceChanged(balance: Balance) {
        balanceState.value = BalanceUiState.Content(balance)
        loadBalance(balance.id)
    }

    fun onChangeBalanceClick() = emit(Action.ChangeBalance)

    /** Deposits are made in the wallet, which this app part does not hold. */
    fun onAddDepositClick() = emit(Action.ShowMessage(resourceManager.getString(StringResources.coupon_deposit_in_wallet)))

    /**
     * Accepts a comma decimal, so "12,5" becomes 12.5. Empty or unparsable text sets the stake to
     * 0.0.
     */
    fun onSumChange(text: String) {
        sumState.value = text.replace(',', '.').toDoubleOrNull() ?: 0.0
    }

    fun onStepUpClick() = sumState.update { it + step() }

    /**
     * The stake never goes below zero: a stake of 3 with a step of 5 becomes 0, not -2.
     */
    fun onStepDownClick() = sumState.update { (it - step()).coerceAtLeast(0.0) }

    /**
     * A minimum bet of 0.2 gives a step of 1. A minimum bet of 5 gives a step of 5.
     */
    private fun step(): Double = coupon.value.minBet.coerceAtLeast(1.0)

    /** The win of [sum] at [coef], the express bonus (percent of the net win) added. */
    protected fun possibleWin(sum: Double, coef: Double): Double {
        // Example: a stake of 100 at 2.5 wins 250, and with bonusPercent 10 the bonus is 15, so
        // the result is 265.
        val win = sum * coef
        return win + taxAmount(sum, coef)
    }

    /**
     * Only the net win earns the bonus. At a coefficient below 1, for example a stake of 100 at
     * 0.5, the net is -50 and is clamped to 0, so the bonus is 0.
     */
    protected fun taxAmount(sum: Double, coef: Double): Double = (sum * coef - sum).coerceAtLeast(0.0) * coupon.value.bonusPercent / 100

    fun currency(): String = balance?.currencySymbol.orEmpty()

    protected fun money(value: Double): String = MoneyFormatter.format(value, currency())

    /** Bets the stake from the chosen account; [autoCoef] above 0 waits for that coefficient. */
    protected fun makeBet(autoCoef: Double = 0.0) {
        // With no loaded account, no request is sent and loadingState stays false.
        val account = balance ?: return emit(Action.ShowMessage(resourceManager.getString(StringResources.coupon_no_account)))
        loadingState.value = true
        viewModelScope.launchCatching({ onBetError(it) }) {
            // A null block bets the whole coupon. An autoCoef of 0 places a plain bet.
            val result = couponRepository.makeBet(sumState.value, account.id, blockToBet.value, autoCoef)
            // Reset after success so the next bet covers the whole coupon again. On failure the
            // block stays chosen.
            blockToBet.value = null
            loadingState.value = false
            // Updates the shown money from the result instead of reloading the accounts.
            balanceState.value = BalanceUiState.Content(account.copy(money = result.balance))
            actions.emit(Action.BetSuccess(result))
        }
    }

    /** A bet failed; the page may reset what it showed. */
    protected open fun onBetFailed(throwable: Throwable) = Unit

    /**
     * Clears loading before anything else, so the screen leaves progress whichever branch follows.
     */
    private fun onBetError(throwable: Throwable) {
        loadingState.value = false
        onBetFailed(throwable)
        // A failure that is not a BetServerException gives a null code and takes the else branch.
        val code = (throwable as? BetServerException)?.code
        when (code) {
            BetServerException.UNAUTHORIZED -> router.navigateTo(LoginScreen())
            BetServerException.INSUFFICIENT_FUNDS -> emit(Action.NotEnoughMoney(throwable.message.orEmpty()))
            else -> {
                // For these two codes the coupon is synced in the background, and the error
                // message is still shown.
                if (code == BetServerException.COEF_CHANGED || code == BetServerException.BET_BLOCKED) {
                    viewModelScope.launchCatching({ StepInputErrorLogger(it, "") }) { couponRepository.sync() }
                }
                errorHandler.handleError(throwable) { _, message -> emit(Action.ShowMessage(message)) }
            }
        }
    }

    /** The bets are listed in the History tab. */
    fun openBetHistory() = navBarRouter.select(NavBarScreenTypes.History())

    /**
     * Sends from viewModelScope, so callers that are not suspending can emit actions.
     */
    protected fun emit(action: Action) {
        viewModelScope.launch { actions.emit(action) }
    }
}
