/*
 * Runs a server-side step game for a subclass that supplies the network calls. Commands from the
 * games frame start a game from a bet, resume an unfinished one or cash it out, and taps from
 * StepGameFragment open a cell or take the money. Each request goes through the token refresher,
 * its answer is unwrapped, passed to keep and published in state. An answer that is no longer
 * active and has a status is announced to the frame as GameFinished. Failures in launched work go
 * to gameErrorUseCase.
 */
package org.melvorix.core.presentation.step

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import com.melvorix.onexuser.domain.managers.TokenRefresher
import javax.inject.Inject
import com.melvorix.onexcore.data.errors.ErrorsCode
import org.melvorix.core.data.ApiResult
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.StepGame
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.core.domain.usecases.UnfinishedGameLoadedScenario

/** What every step game's view model takes from the games frame. */
class StepGameScenarios @Inject constructor(
    val interactor: GamesInteractor,
    val tokenRefresher: TokenRefresher,
    val addCommandScenario: AddCommandScenario,
    val gameErrorUseCase: GameErrorUseCase,
    val unfinishedGameLoadedScenario: UnfinishedGameLoadedScenario,
    val observeCommandUseCase: ObserveCommandUseCase
)

/**
 * A step game: the bet opens a game on the server, the player opens one cell a row and climbs while the
 * cell is safe, or takes the money. An unfinished game found on the server is offered back through the holder.
 * Each call gets the user's token; each answer is handed to [keep].
 */
abstract class StepGameViewModel(private val scenarios: StepGameScenarios) : ViewModel() {

    val unfinishedGameLoadedScenario = scenarios.unfinishedGameLoadedScenario

    protected abstract suspend fun create(token: String, betSum: Double, accountId: Long, bonusId: Long): ApiResult<StepGame, out ErrorsCode>

    protected abstract suspend fun step(token: String, column: Int): ApiResult<StepGame, out ErrorsCode>

    protected abstract suspend fun takeMoney(token: String): ApiResult<StepGame, out ErrorsCode>

    /** The player's unfinished game; the server refuses when there is none. */
    protected abstract suspend fun activeGame(token: String): ApiResult<StepGame, out ErrorsCode>

    /**
     * Gets every unwrapped answer before it is published to state.
     */
    protected abstract fun keep(game: StepGame)

    /**
     * Holds StepGame.empty() until the first answer, and the fragment renders that empty game
     * meanwhile.
     */
    private val stateFlow = MutableStateFlow(StepGame.empty())
    val state: StateFlow<StepGame> = stateFlow

    init {
        scenarios.observeCommandUseCase().onEach { command ->
            when (command) {
                is BaseGameCommand.BetSetCommand -> play { call { create(it, command.betSum, command.accountId, scenarios.interactor.bonus.bonusId) } }
                // A resumed game is started like a new bet: GameStartedCommand is sent first, then
                // the server's active game is shown.
                BaseGameCommand.ResumeUnfinishedGameCommand -> play { call { activeGame(it) } }
                // Cashing out an unfinished game sends no GameStartedCommand.
                BaseGameCommand.FinishUnfinishedGameCommand -> launchSafely { show(call { takeMoney(it) }) }
                else -> Unit
            }
        }.launchIn(viewModelScope)
        viewModelScope.launch {
            // runCatching swallows the server's refusal when there is no unfinished game; only an
            // active game triggers the holder's offer, with its stake.
            val game = runCatching { call { activeGame(it) } }.getOrNull()
            if (game?.active == true) unfinishedGameLoadedScenario(game.betSum)
        }
    }

    fun onCell(column: Int) {
        // Taps on a game that is not active are ignored.
        if (stateFlow.value.active) launchSafely { show(call { step(it, column) }) }
    }

    fun onTakeMoney() {
        // Cashing out needs at least one safe pick.
        if (stateFlow.value.active && stateFlow.value.picks.isNotEmpty()) launchSafely { show(call { takeMoney(it) }) }
    }

    fun handleGameError(throwable: Throwable) {
        viewModelScope.launch { scenarios.gameErrorUseCase(throwable) }
    }

    private fun play(game: suspend () -> StepGame) = launchSafely {
        // Sent before the request is made, so the frame knows of the start before any answer
        // arrives.
        scenarios.addCommandScenario(BaseGameCommand.GameStartedCommand)
        show(game())
    }

    private suspend fun show(game: StepGame) {
        stateFlow.value = game
        val status = game.status
        // An active game, or one without a status, is not finished, so nothing is announced.
        if (game.active || status == null) return
        scenarios.addCommandScenario(
            GameActions.GameFinished.of(game.newBalance, game.winSum, game.betSum, scenarios.interactor.bonus.bonusType, status)
        )
    }

    private suspend fun call(request: suspend (String) -> ApiResult<StepGame, out ErrorsCode>): StepGame =
        scenarios.tokenRefresher.runWithToken(request).value().also(::keep)

    private fun launchSafely(block: suspend () -> Unit) =
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> handleGameError(throwable) }) { block() }
}
