package org.melvorix.bet_constructor.impl.bets.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexuser.domain.user.UserInteractor
import event.Event
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.bet_constructor.impl.core.data.BetConstructorRepository
import org.melvorix.bet_constructor.impl.core.data.ConstructorBet
import org.melvorix.bet_constructor.impl.core.data.ConstructorGame
import org.melvorix.bet_constructor.impl.team_selector.presentation.TeamSelectorModel
import org.melvorix.ui_common.utils.ErrorHandler

/**
 * The bet constructor's bets screen: the game's players put into two teams, the bets the teams
 * give, and the bet chosen for the make-bet page (open to a signed-in user outside demo mode).
 */
class BetConstructorBetsViewModel @Inject constructor(
    private val repository: BetConstructorRepository,
    val errorHandler: ErrorHandler,
    private val userInteractor: UserInteractor,
) : ViewModel() {

    val singleEvent = MutableSharedFlow<Event>(extraBufferCapacity = 8)

    /** The app has no demo mode. */
    val isDemoMode: () -> Boolean = { false }

    val userProvider: () -> UserSource = { UserSource(userInteractor) }

    private val gameState = MutableStateFlow<ConstructorGame?>(null)
    private val selectedBetState = MutableStateFlow<ConstructorBet?>(null)

    val game: StateFlow<ConstructorGame?> get() = gameState
    val selectedBet: StateFlow<ConstructorBet?> get() = selectedBetState

    init {
        load()
    }

    fun load() = launchCatching(GetBetsErrorHandler(this)) { gameState.value = repository.game() }

    /** The result of [TeamActionDialog]: the player moved to another team or out of both. */
    fun onTeamSelected(model: TeamSelectorModel) = launchCatching(TeamSelectedErrorHandler(this)) {
        val game = repository.setTeam(model.gameId, model.playerId, model.team)
        gameState.value = game
        // A bet chosen before the change is priced anew (or gone).
        selectedBetState.value = selectedBetState.value?.let { old -> game.bets.firstOrNull { it.name == old.name } }
    }

    fun onBetSelected(bet: ConstructorBet) {
        selectedBetState.value = bet
        launchCatching(LaunchSingleEventErrorReference(this)) { NavigateToMakeBetEvent(this@BetConstructorBetsViewModel)(this) }
    }

    fun onOneClickSettingsClicked() = OnOneClickSettingsLaunchCallback(this).invoke()

    fun handleGetBetsExceptions(throwable: Throwable) = emitShowSnackBarWithDefaultErrorMessage(throwable)

    fun handleMakeBetException(throwable: Throwable) = emitShowSnackBarWithDefaultErrorMessage(throwable)

    fun emitShowSnackBarWithDefaultErrorMessage(throwable: Throwable) {
        errorHandler.showError(throwable) { _, message ->
            viewModelScope.launch { EmitDefaultErrorMessageEvent(this@BetConstructorBetsViewModel, message)(this) }
        }
    }

    private fun launchCatching(onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    /** The user as the make-bet check asks about them. */
    class UserSource(private val userInteractor: UserInteractor) {
        fun getUserInfo(): UserInfo = UserInfo(userInteractor.isAuthorized())
    }

    class UserInfo(private val authorized: Boolean) {
        fun isAuthorized(): Boolean = authorized
    }
}
