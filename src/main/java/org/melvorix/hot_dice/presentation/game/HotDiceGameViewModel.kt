/*
 * Drives the Hot Dice screen from the server's game state. Holder commands start or resume a game,
 * button taps call the repository, and each server reply is stored in game and turned into a
 * screen GameState plus a coefficient list, both exposed as flows. After a roll, only the dice
 * change at first; the ladder and the buttons move in onGameAnimationEnd, once the dice view has
 * played its throw. When a reply is no longer active, the result goes back to the holder through
 * addCommandScenario.
 */
package org.melvorix.hot_dice.presentation.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.MoneyFormatter
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameCommand
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.core.domain.usecases.UnfinishedGameLoadedScenario
import org.melvorix.hot_dice.data.HotDiceRepository
import state.GameState as ServerGameState

/**
 * Hot Dice: the holder's bet opens a ladder of coefficients; each roll of the dice climbs a step or ends the game
 * lost; the player takes the money (the stake times the step's coefficient) after any step, the top step pays by
 * itself. An unfinished game is offered back through the holder.
 */
class HotDiceGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: HotDiceRepository,
    private val interactor: GamesInteractor,
    val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    val unfinishedGameLoadedScenario: UnfinishedGameLoadedScenario,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    /**
     * activeStep 0 means no step has been reached yet. Step n lights the n-th row of the
     * coefficients view.
     */
    data class CoeffsState(val visible: Boolean = false, val activeStep: Int = 0)

    /**
     * animated is set only for a fresh roll. It makes the dice view play its throw and then call
     * onGameAnimationEnd.
     */
    data class DiceState(val visible: Boolean = false, val dice: List<Int> = emptyList(), val animated: Boolean = false)

    data class ActionsState(
        val rollDice: Boolean = false,
        val makeGamble: Boolean = false,
        val takeGamble: Boolean = false,
        val gameInProgress: Boolean = false,
        val gameOver: Boolean = false,
        val playAgain: Boolean = false,
        val sum: String = ""
    )

    data class GameState(
        val makeBetVisible: Boolean = true,
        val coeffsState: CoeffsState = CoeffsState(),
        val diceState: DiceState = DiceState(),
        val actionsState: ActionsState = ActionsState()
    )

    private val coeffs = MutableStateFlow<List<Double>>(emptyList())
    private val gameState = MutableStateFlow(GameState())
    /**
     * The last server reply. It stays null until an unfinished game is loaded or a bet is played,
     * and the button handlers read it.
     */
    private var game: ServerGameState? = null
    private var lastBet: BaseGameCommand.BetSetCommand? = null

    init {
        observeCommandUseCase().onEach(::handleCommand).launchIn(viewModelScope)
        viewModelScope.launch {
            // The server refuses when there is no unfinished game. That failure becomes null and
            // ends the coroutine, so nothing is offered.
            game = runCatching { repository.active() }.getOrNull() ?: return@launch
            unfinishedGameLoadedScenario(game!!.betSum)
        }
    }

    fun getGameCoeffs(): Flow<List<Double>> = coeffs

    fun getGameState(): Flow<GameState> = gameState

    suspend fun handleCommand(command: GameCommand) {
        // A bet is ignored while the stored game is still active, so an unfinished game has to be
        // resumed or finished first.
        when (command) {
            is BaseGameCommand.BetSetCommand -> if (game?.active != true) play(command)
            // Resuming shows the ladder at the server's step, the dice from the last roll if there
            // are any, and only the back-to-game button.
            BaseGameCommand.ResumeUnfinishedGameCommand -> game?.let { show(it, GameState(false, CoeffsState(true, it.step), DiceState(it.activeDices.isNotEmpty(), it.activeDices), ActionsState(gameInProgress = true))) }
            BaseGameCommand.FinishUnfinishedGameCommand -> onTakeGambleClicked()
            else -> Unit
        }
    }

    private fun play(bet: BaseGameCommand.BetSetCommand) {
        // Stored before the request, so play again repeats this stake even if the server refused
        // it.
        lastBet = bet
        viewModelScope.launch {
            runCatching {
                addCommandScenario(BaseGameCommand.GameStartedCommand)
                repository.play(bet.accountId, bet.betSum, interactor.bonus.bonusId)
            }.onSuccess { show(it, GameState(false, CoeffsState(true, 0), DiceState(), ActionsState(rollDice = true))) }
                .onFailure(::handleGameError)
        }
    }

    fun onRollDiceClicked() = roll()

    fun onMakeGambleClicked() = roll()

    private fun roll() {
        // The buttons are hidden while the request runs, so a second tap cannot send another roll.
        gameState.value = gameState.value.copy(actionsState = ActionsState())
        viewModelScope.launch {
            runCatching { repository.roll() }
                .onSuccess { show(it, gameState.value.copy(diceState = DiceState(true, it.activeDices, animated = true))) }
                .onFailure(::handleInGameError)
        }
    }

    /** The dice have landed: the ladder climbs, or the game is over. */
    fun onGameAnimationEnd() {
        val state = game ?: return
        // Example: a reply with step 2 that is still active lights the second row and shows both
        // roll and take.
        gameState.value = gameState.value.copy(
            coeffsState = CoeffsState(true, state.step),
            diceState = gameState.value.diceState.copy(animated = false),
            actionsState = actions(state)
        )
        // An inactive reply, whether lost or paid at the top step, is reported to the holder here.
        if (!state.active) finish(state)
    }

    fun onTakeGambleClicked() {
        gameState.value = gameState.value.copy(actionsState = ActionsState())
        viewModelScope.launch {
            // There are no dice to wait for, so the buttons come from the reply and the result is
            // reported at once.
            runCatching { repository.take() }.onSuccess {
                show(it, gameState.value.copy(actionsState = actions(it)))
                finish(it)
            }.onFailure(::handleInGameError)
        }
    }

    /** Back in an unfinished game: the roll or the money. */
    fun onGameInProgressClicked() {
        game?.let { gameState.value = gameState.value.copy(actionsState = actions(it)) }
    }

    fun onGameOverClicked() {
        gameState.value = GameState()
    }

    fun onPlayAgainClicked() {
        // With no earlier bet this acts as game over; otherwise the last bet command is issued
        // again through addCommandScenario.
        val bet = lastBet ?: return onGameOverClicked()
        viewModelScope.launch { addCommandScenario(bet) }
    }

    private fun show(state: ServerGameState, screen: GameState) {
        game = state
        coeffs.value = state.coeffs
        gameState.value = screen
    }

    private fun actions(state: ServerGameState): ActionsState {
        val sum = MoneyFormatter.format(state.sum, interactor.activeBalance().value.currencySymbol)
        // Example: an active game at step 0 shows roll again but no take, since nothing is won
        // yet; at step 1 take appears too. An inactive game shows game over and play again.
        return if (state.active) ActionsState(makeGamble = true, takeGamble = state.step > 0, sum = sum) else ActionsState(gameOver = true, playAgain = true, sum = sum)
    }

    private fun finish(state: ServerGameState) {
        viewModelScope.launch {
            addCommandScenario(
                BaseGameCommand.AddCommandParams(interactor.bonus.bonusType, state.sum, state.status, true, state.multiplier, state.activeDices, state.id)
            )
        }
    }

    /** The bet was refused: back to the bet. */
    fun handleGameError(error: Throwable) {
        // The error is handled in its own coroutine while the screen resets at once.
        viewModelScope.launch { gameErrorUseCase(error) }
        gameState.value = GameState()
    }

    /** A roll or the money refused during the game: the game's actions come back. */
    fun handleInGameError(error: Throwable) {
        viewModelScope.launch { gameErrorUseCase(error) }
        // With no stored game, the buttons stay hidden after the refusal.
        game?.let { gameState.value = gameState.value.copy(actionsState = actions(it)) }
    }
}
