/*
 * Keeps the bet-sum dialog's state in two flows, one for the balance block and one for the field,
 * icons and confirm button. One-off UI actions go through an unbounded channel. On creation it
 * loads the main account and the minimum bet in two concurrent coroutines. Every sum change, typed
 * or stepped, goes through update, which recomputes all the flags. Confirming writes the sum to
 * the shared data source, where the SwipeX screen reads it.
 */
package org.melvorix.swipex.impl.presentation.dialogs.change_bet_sum

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexuser.domain.balance.model.Balance
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.core.data.BalanceRepository
import org.melvorix.swipex.impl.data.SwipexLocalDataSource
import org.melvorix.swipex.impl.data.SwipexRepository

/**
 * The SwipeX bet sum: typed, stepped down (middle icon) or up (end icon) by the base sum, raised by
 * the quick buttons' multiples of it, and confirmed once it reaches the minimum bet. The base sum
 * is the minimum bet. The main account's balance is shown with its change or top-up action.
 */
class SwipexChangeBetValueViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val repository: SwipexRepository,
    private val balanceRepository: BalanceRepository,
    private val localDataSource: SwipexLocalDataSource,
) : ViewModel() {

    sealed interface BalanceState {
        object Loading : BalanceState
        object Hidden : BalanceState
        data class Visible(val balance: Balance, val canChangeBalance: Boolean) : BalanceState
    }

    data class UiState(
        val isSumEmpty: Boolean = true,
        val sum: Double = 0.0,
        val isMiddleIconEnabled: Boolean = false,
        val isIconsVisible: Boolean = false,
        val minBet: Double = 0.0,
        val currency: String = "",
        val baseSum: Double = 0.0,
        val isConfirmEnabled: Boolean = false,
    )

    sealed interface UiAction {
        object ShowChangeBalance : UiAction
        data class ShowSnackbar(val message: String) : UiAction
        object HideKeyboard : UiAction
        object Dismiss : UiAction
    }

    private val balanceState = MutableStateFlow<BalanceState>(BalanceState.Loading)
    private val uiState = MutableStateFlow(UiState())
    /**
     * UNLIMITED keeps trySend from failing for lack of room, so actions sent before the screen
     * starts collecting are kept.
     */
    private val uiAction = Channel<UiAction>(Channel.UNLIMITED)

    init {
        loadBalance()
        viewModelScope.launch {
            try {
                val minBet = repository.minBet()
                // Both minBet and baseSum become the minimum bet. The starting sum is the one
                // saved by an earlier confirm, or the minimum bet when none was saved.
                update(uiState.value.copy(minBet = minBet, baseSum = minBet), localDataSource.betSum.value ?: minBet)
            } catch (e: Exception) {
                // On failure minBet stays 0.0, so the icons stay hidden and confirm stays
                // disabled.
                uiAction.trySend(UiAction.ShowSnackbar(e.message.orEmpty()))
            }
        }
    }

    fun balanceState(): StateFlow<BalanceState> = balanceState

    fun uiState(): StateFlow<UiState> = uiState

    fun uiAction(): Flow<UiAction> = uiAction.receiveAsFlow()

    private fun loadBalance() {
        balanceState.value = BalanceState.Loading
        viewModelScope.launch {
            balanceState.value = try {
                // Bonus accounts are dropped and the first remaining one is shown. With none left,
                // first() throws and the block becomes Hidden. Changing the account is offered
                // only when two or more remain.
                val accounts = balanceRepository.accounts().filter { !it.bonus }
                uiState.value = uiState.value.copy(currency = accounts.first().currencySymbol)
                BalanceState.Visible(accounts.first(), canChangeBalance = accounts.size > 1)
            } catch (e: Exception) {
                BalanceState.Hidden
            }
        }
    }

    /** [sum] null: the field is empty. */
    private fun update(state: UiState, sum: Double?) {
        uiState.value = state.copy(
            isSumEmpty = sum == null,
            sum = sum ?: 0.0,
            isMiddleIconEnabled = sum != null && sum - state.baseSum >= state.minBet,
            isIconsVisible = state.minBet > 0,
            isConfirmEnabled = sum != null && state.minBet > 0 && sum >= state.minBet,
        )
    }

    /**
     * A comma is read as a decimal point, so "12,5" becomes 12.5. Text that does not parse passes
     * null and marks the sum empty.
     */
    fun onSumChanged(text: String) = update(uiState.value, text.replace(',', '.').toDoubleOrNull())

    /**
     * An empty field holds 0.0, so multiplier 3 with base sum 10 sets 30.
     */
    fun onQuickSumClick(multiplier: Int) = with(uiState.value) { update(this, sum + baseSum * multiplier) }

    /**
     * maxOf keeps the result at or above the minimum bet: with minimum 10 and base 10, a sum of 15
     * steps down to 10, not 5.
     */
    fun onMiddleIconClick() = with(uiState.value) { update(this, maxOf(minBet, sum - baseSum)) }

    fun onEndIconClick() = with(uiState.value) { update(this, sum + baseSum) }

    fun onSumFocused() = Unit

    fun onConfirmClick() {
        val state = uiState.value
        if (!state.isConfirmEnabled) return
        localDataSource.betSum.value = state.sum
        uiAction.trySend(UiAction.HideKeyboard)
        uiAction.trySend(UiAction.Dismiss)
    }

    fun onChangeBalanceClick() {
        uiAction.trySend(UiAction.ShowChangeBalance)
    }

    fun onBalanceChanged() = loadBalance()

    /** Payments are not part of the app: the deposit has no screen to open. */
    fun onAddDepositClick() = Unit
}
