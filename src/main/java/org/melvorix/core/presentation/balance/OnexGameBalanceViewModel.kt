/*
 * Keeps a game screen's balance panel in step with the games core. Two coroutines start at
 * construction: one listens to the command bus, the other watches whether a round is running. The
 * public handlers load or switch the account through the interactor. Results reach the view
 * through three streams: one-off actions on an unbounded channel, and the selector's enabled flag
 * and the loader flag, both held in state flows. Every coroutine runs through the private launch
 * helper, so each failure goes to the handler passed with it instead of the scope's default.
 */
package org.melvorix.core.presentation.balance

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexuser.domain.balance.model.Balance
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GameCommand
import org.melvorix.core.domain.GamesInteractor

/**
 * The balance panel of a game screen: shows the chosen account, reads it again after each round,
 * lets the player choose another account while no round runs, and tells of a bet refused for want
 * of money.
 */
class OnexGameBalanceViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val interactor: GamesInteractor
) : ViewModel() {

    /**
     * Unlimited capacity means send never suspends and trySend never fails for lack of room.
     * receiveAsFlow hands each action to only one collector.
     */
    private val viewActions = Channel<BalanceAction>(Channel.UNLIMITED)
    /**
     * Starts disabled, and only postBalanceEnabledState changes it.
     */
    private val balanceSelectorState = MutableStateFlow(BalanceSelectorState(false))
    /**
     * onInitView turns the loader on, onViewInitialized turns it off once the first balance is
     * shown, and handleGameError turns it off on failure.
     */
    private val loadingState = MutableStateFlow<LoadingState>(LoadingState.Loading(false))

    fun observeViewActions(): Flow<BalanceAction> = viewActions.receiveAsFlow()

    fun observeBalanceSelectorState(): Flow<BalanceSelectorState> = balanceSelectorState

    fun observeLoadingState(): Flow<LoadingState> = loadingState

    fun onInitView() {
        // Meant to run before onViewInitialized, which clears the flag again.
        loadingState.value = LoadingState.Loading(true)
    }

    init {
        // onEach sits before catch, so an error thrown while handling a command reaches the catch
        // handler as well as bus errors. The launch handler only gets what escapes catch.
        launch(HandleGameErrorPrinter) {
            interactor.observeCommands()
                .onEach(HandleCommandAdapter(this@OnexGameBalanceViewModel))
                .catch(ObserveCommandErrorHandler)
                .collect {}
        }
        launch(IsBalanceEnabledErrorHandler(this)) {
            // A running round disables the selector: true from gameInProgress becomes false.
            interactor.gameInProgress().map { !it }.collect(BalanceEnabledCollector(this@OnexGameBalanceViewModel))
        }
    }

    fun onViewInitialized() {
        // The loader is cleared only after a successful load. A failure goes to the launch handler
        // instead.
        launch(InitGameBalanceErrorHandler(this)) {
            showBalance(interactor.loadBalance())
            loadingState.value = LoadingState.Loading(false)
        }
    }

    fun onBalanceClicked() {
        launch(BalanceClickedErrorHandler(this)) {
            // The flag is false whenever a game bonus is set, because bonusAccountAllowed checks
            // that interactor.bonus is empty.
            viewActions.send(BalanceAction.OpenChangeBalanceDialog(bonusAccountAllowed = bonusAccountAllowed()))
        }
    }

    fun onBalanceChanged(balance: Balance) {
        launch(UpdateLocalGameBalanceErrorHandler(this)) {
            // A bonus account picked while a game bonus is active is refused. Nothing is stored,
            // and the confirmation dialog leads to onBonusAccountNotAllowedConfirmed.
            if (balance.bonus && !bonusAccountAllowed()) {
                viewActions.send(BalanceAction.ShowBonusNotAllowedDialog)
                return@launch
            }
            // Stores the account, then tells the games on the bus which account id now plays, then
            // updates the panel.
            interactor.setActiveBalance(balance)
            interactor.addCommand(BaseGameCommand.ChangeAccountCommand(balance.id))
            showBalance(balance)
        }
    }

    /** The player confirmed that bonus money can't be played here: back to a primary account. */
    fun onBonusAccountNotAllowedConfirmed() {
        launch(ResetToPrimaryAccountErrorHandler(this)) {
            // Sets a default-built Balance as active, then shows whatever loadBalance returns
            // after that.
            interactor.setActiveBalance(Balance())
            showBalance(interactor.loadBalance())
        }
    }

    fun onChangeAccountClicked() {
        // Unlike onBalanceClicked, this always forbids bonus accounts and sends without starting a
        // coroutine.
        viewActions.trySend(BalanceAction.OpenChangeBalanceDialog(bonusAccountAllowed = false))
    }

    fun onErrorPaymentBonusBalanceConfirmed() = Unit

    suspend fun handleCommand(command: GameCommand) {
        // Bet parameters, a finished game and a game error all reload the balance. A refused bet
        // also reloads it, then asks for another account if the active one is a bonus account, or
        // otherwise reports the lack of money. All other commands are ignored.
        when (command) {
            is BaseGameCommand.AddCommandParams,
            is GameActions.GameFinished,
            is BaseGameCommand.GameErrorCommand -> showBalance(interactor.loadBalance())
            is BaseGameCommand.NotEnoughMoneyCommand -> {
                val balance = interactor.loadBalance()
                showBalance(balance)
                viewActions.send(
                    if (balance.bonus) BalanceAction.ShowChangeAccountDialog else BalanceAction.ShowNotEnoughMoneyDialog
                )
            }
            else -> Unit
        }
    }

    fun handleGameError(throwable: Throwable) {
        // Hiding the loader here keeps a failed first load from leaving the spinner up.
        throwable.printStackTrace()
        loadingState.value = LoadingState.Loading(false)
    }

    fun postBalanceEnabledState(state: BalanceEnabledState) {
        balanceSelectorState.value = BalanceSelectorState(state.enabled)
    }

    /**
     * Read at once from the interactor's state, with no load.
     */
    fun getCurrentBalance(): Balance = interactor.activeBalance().value

    /** Bonus money can't be played in a game opened with a game bonus. */
    private fun bonusAccountAllowed(): Boolean = interactor.bonus.isEmpty()

    private suspend fun showBalance(balance: Balance) {
        viewActions.send(BalanceAction.UpdateBalance(balance))
    }

    private fun launch(onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit) {
        // The coroutine lives in viewModelScope, so it is cancelled when the view model is
        // cleared.
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> onError(throwable) }, block = block)
    }

    sealed interface BalanceAction {
        data class OpenChangeBalanceDialog(val bonusAccountAllowed: Boolean) : BalanceAction
        data class UpdateBalance(val balance: Balance) : BalanceAction
        data object ShowChangeAccountDialog : BalanceAction
        data object ShowBonusNotAllowedDialog : BalanceAction
        data object ShowNotEnoughMoneyDialog : BalanceAction
    }

    data class BalanceSelectorState(val enabled: Boolean)

    sealed interface LoadingState {
        data class Loading(val show: Boolean) : LoadingState
    }

    data class BalanceEnabledState(val enabled: Boolean)
}
