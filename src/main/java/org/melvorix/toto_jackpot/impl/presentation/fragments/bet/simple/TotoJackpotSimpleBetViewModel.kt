/*
 * Places a simple toto bet on the picked variants from the first non-bonus account. On creation it
 * loads the draw to show the minimum stake for all variants, and it picks the account whose
 * balance is shown. onMakeBet checks the sum, bets through the repository and then reports
 * BetDone. Every request runs through launchLoading, which raises the loading flag that also
 * disables the bet button and turns failures into ShowMessage actions.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexuser.domain.balance.model.Balance
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.core.data.BalanceRepository
import org.melvorix.toto_jackpot.impl.data.TotoJackpotRepository
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchSafe
import resources.ResourceManager

/** The simple toto bet: a sum from the main account on the picked variants. */
class TotoJackpotSimpleBetViewModel @Inject constructor(
    private val repository: TotoJackpotRepository,
    private val balanceRepository: BalanceRepository,
    private val resourceManager: ResourceManager,
) : ViewModel() {

    sealed interface Action {
        object BetDone : Action
        class ShowMessage(val message: String) : Action
    }

    /**
     * The account charged by onMakeBet. It is null until init has loaded the accounts, and also
     * when every account is a bonus one.
     */
    private var account: Balance? = null
    private val balanceState = MutableStateFlow("")
    private val minBetState = MutableStateFlow("")
    private val loadingState = MutableStateFlow(false)
    private val actionFlow = OneExecuteActionFlow<Action>()

    val balance: StateFlow<String> = balanceState
    val minBet: StateFlow<String> = minBetState
    val loading: StateFlow<Boolean> = loadingState
    /**
     * The bet button is enabled only while loadingState is false, that is, whenever no
     * launchLoading block is marked as running.
     */
    val makeBetEnabled: Flow<Boolean> = loadingState.map { !it }
    val actions: Flow<Action> = actionFlow

    init {
        launchLoading {
            val draw = repository.jackpot()
            // The minimum covers every variant. A minBet of 10.0 with 6 variants shows 60.0,
            // formatted by MoneyFormatter.
            minBetState.value = resourceManager.getString(R.string.toto_min_bet, MoneyFormatter.format(draw.minBet * repository.variants()))
            showBalance(balanceRepository.accounts().firstOrNull { !it.bonus })
        }
    }

    fun onMakeBet(sum: Double) {
        // Zero, negative and unparsed input (which the fragment sends as 0.0) stop here, and no
        // request is made.
        if (sum <= 0.0) {
            message(resourceManager.getString(R.string.toto_enter_sum))
            return
        }
        launchLoading {
            val result = repository.makeBet(account?.id ?: 0, sum)
            // Only the money changes. The account keeps its id and currency, and the balance
            // returned by the bet becomes the shown one.
            account?.let { showBalance(it.copy(money = result.balance)) }
            actionFlow.emit(Action.BetDone)
        }
    }

    /** Topping up is done in the payments, which this app does not hold yet. */
    fun onPaymentClicked() {
        message(resourceManager.getString(R.string.toto_payment_not_available))
    }

    private fun showBalance(balance: Balance?) {
        account = balance
        balanceState.value = balance?.let { resourceManager.getString(R.string.toto_balance, MoneyFormatter.format(it.money, it.currencySymbol)) }.orEmpty()
    }

    private fun message(text: String) {
        // Launched in its own coroutine so that plain, non-suspending callers such as click
        // handlers can send a message.
        viewModelScope.launch { actionFlow.emit(Action.ShowMessage(text)) }
    }

    private fun launchLoading(block: suspend () -> Unit) {
        loadingState.value = true
        // The first handler receives the failure and shows its message, or an empty one when it
        // has none. The second handler resets the loading flag.
        viewModelScope.launchSafe({ message(it.message.orEmpty()) }, { loadingState.value = false }) { block() }
    }
}
