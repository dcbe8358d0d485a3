/*
 * Holds one constructor bet's arguments from the saved state and places stakes on it from the
 * user's first non-bonus account. Results go out through state flows the fragment collects:
 * balance, error, the placed bet and a busy flag, plus a stream of navigation actions that is not
 * replayed. makeBet sets the busy flag before it launches and clears it afterwards on success or
 * failure, so only one request runs at a time. onNegativeClick clears the placed bet so the user
 * can stake again; onPositiveClick emits the history destination, which onNavigateTo turns into
 * the History tab.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.bet_constructor.impl.core.data.BetConstructorRepository
import org.melvorix.bet_constructor.impl.core.data.ConstructorBetResult
import com.melvorix.onexuser.domain.balance.model.Balance
import org.melvorix.core.data.BalanceRepository
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.NavBarScreenTypes
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/**
 * The bet constructor's simple bet: the bet chosen on the bets screen (in the saved state), the
 * user's main account, the stake placed from it, and the way to the bet history afterwards.
 */
class MakeBetSimpleViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: BetConstructorRepository,
    private val balanceRepository: BalanceRepository,
    private val navBarRouter: NavBarRouter,
) : ViewModel() {

    /**
     * Read once at construction. A missing argument becomes 0, "" or 0.0, and later writes to the
     * handle are not seen.
     */
    val gameId: Int = savedStateHandle[ARG_GAME_ID] ?: 0
    val betName: String = savedStateHandle[ARG_BET] ?: ""
    val coef: Double = savedStateHandle[ARG_COEF] ?: 0.0
    val minBet: Double = savedStateHandle[ARG_MIN_BET] ?: 0.0
    val maxBet: Double = savedStateHandle[ARG_MAX_BET] ?: 0.0

    /**
     * Stays null until the first account load finishes, and stays null if that load fails.
     */
    private val balanceState = MutableStateFlow<Balance?>(null)
    private val errorState = MutableStateFlow<String?>(null)
    private val possibleWinState = MutableStateFlow<ConstructorBetResult?>(null)
    private val waitDialogState = MutableStateFlow(false)
    /**
     * The spare buffer slot lets tryEmit succeed without suspending when a collector is slow. With
     * no replay, an action emitted while nothing collects is dropped.
     */
    private val navigationActions = MutableSharedFlow<NavigationAction>(extraBufferCapacity = 1)

    val balance: StateFlow<Balance?> get() = balanceState
    val error: StateFlow<String?> get() = errorState
    val placedBet: StateFlow<ConstructorBetResult?> get() = possibleWinState
    val waitDialog: StateFlow<Boolean> get() = waitDialogState
    val navigationAction: SharedFlow<NavigationAction> get() = navigationActions

    /**
     * Loads the balance once, when the view model is created. On failure the error shows the
     * exception's message, or "" if it has none.
     */
    init {
        viewModelScope.launch {
            try {
                balanceState.value = mainAccount()
            } catch (e: Exception) {
                errorState.value = e.message.orEmpty()
            }
        }
    }

    /**
     * first { } throws NoSuchElementException when every account is a bonus account. The callers
     * catch it and show it as the error.
     */
    private suspend fun mainAccount(): Balance = balanceRepository.accounts().first { !it.bonus }

    fun makeBet(sum: Double) {
        // A second stake sent during a pending request is ignored.
        if (waitDialogState.value) return
        waitDialogState.value = true
        viewModelScope.launch {
            try {
                // The account is fetched again here to get the id the stake is placed from.
                val result = repository.makeBet(gameId, betName, coef, sum, mainAccount().id)
                // Clears any earlier error before the new result is shown.
                errorState.value = null
                possibleWinState.value = result
                // Reloads the balance after the stake so it shows the deducted amount. If this
                // reload throws, the placed bet is already shown and the error is shown as well.
                balanceState.value = mainAccount()
            } catch (e: Exception) {
                errorState.value = e.message.orEmpty()
            }
            // Runs after both the success and the failure path, so the button is enabled again.
            waitDialogState.value = false
        }
    }

    /** After a bet: the history button. */
    fun onPositiveClick() {
        // tryEmit does not suspend. Its result is ignored, so an action that cannot be buffered is
        // dropped.
        navigationActions.tryEmit(NavigationAction.NavigateTo(Destination.BET_HISTORY))
    }

    /** After a bet: another stake on the same bet. */
    fun onNegativeClick() {
        // The fragment reacts by showing the input again and clearing the message.
        possibleWinState.value = null
    }

    /**
     * There is one destination; a new entry in Destination makes this when expression fail to
     * compile until it is handled.
     */
    fun onNavigateTo(destination: Destination) = when (destination) {
        Destination.BET_HISTORY -> navBarRouter.navigateToTab(NavBarScreenTypes.History())
    }

    enum class Destination { BET_HISTORY }

    sealed interface NavigationAction {
        data class NavigateTo(val destination: Destination) : NavigationAction
    }

    companion object {
        const val ARG_GAME_ID = "GAME_ID"
        const val ARG_BET = "BET"
        const val ARG_COEF = "COEF"
        const val ARG_MIN_BET = "MIN_BET"
        const val ARG_MAX_BET = "MAX_BET"
    }
}

class MakeBetSimpleViewModelFactory @Inject constructor(
    private val repository: BetConstructorRepository,
    private val balanceRepository: BalanceRepository,
    private val navBarRouter: NavBarRouter,
) : ViewModelFactory2<MakeBetSimpleViewModel> {
    override fun create(savedStateHandle: SavedStateHandle) =
        MakeBetSimpleViewModel(savedStateHandle, repository, balanceRepository, navBarRouter)
}
