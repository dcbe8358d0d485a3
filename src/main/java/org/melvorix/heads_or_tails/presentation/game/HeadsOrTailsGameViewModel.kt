/*
 * Commands from the game holder arrive through observeCommandUseCase and are handled in
 * handleCommand. A bet starts a toss on the server, and the result is kept in lastToss until the
 * view reports that the coin animation has ended. onTossAnimationFinished then either closes the
 * round with a GameFinished action or shows the win with the choice to raise it or take it. Each
 * server call runs through the launch helper, whose handler receives any failure. Screen state is
 * a StateFlow, one-off events go through an unlimited channel, and the open win is replayed to
 * late collectors.
 */
package org.melvorix.heads_or_tails.presentation.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GameCommand
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.core.domain.usecases.UnfinishedGameLoadedScenario
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.heads_or_tails.data.HeadsOrTailsRepository
import org.melvorix.heads_or_tails.domain.models.CoinSideModel
import org.melvorix.heads_or_tails.domain.models.HeadsOrTailsGameMode
import org.melvorix.heads_or_tails.domain.models.HeadsOrTailsGameModel

/**
 * Heads or Tails. The player picks a side; the holder's bet button starts a toss for the bet sum.
 * FIXED pays the win at once. RAISE keeps a win on the server: the player plays it again whole or
 * takes it. A RAISE win left open is an unfinished game the holder offers back.
 */
class HeadsOrTailsGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: HeadsOrTailsRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    observeCommandUseCase: ObserveCommandUseCase,
    val unfinishedGameLoadedScenario: UnfinishedGameLoadedScenario
) : ViewModel() {

    /**
     * Unlimited, so send never waits. Events wait here until the screen collects them, and each is
     * delivered once.
     */
    private val eventChannel = Channel<Event>(Channel.UNLIMITED)
    val events: Flow<Event> = eventChannel.receiveAsFlow()

    private val stateFlow = MutableStateFlow(State())
    val state: StateFlow<State> = stateFlow

    /**
     * Replay 1 gives a screen that subscribes late the last win shown.
     */
    private val winResultFlow = MutableSharedFlow<WinResult>(replay = 1)
    val winResult: Flow<WinResult> = winResultFlow

    /**
     * Taken once from the interactor. Choosing RAISE replaces it with an empty bonus for the rest
     * of this ViewModel.
     */
    private var bonus: GameBonus = interactor.bonus
    /**
     * Set by toss and cleared by resetRound. While it is null, the end of an animation does
     * nothing.
     */
    private var lastToss: HeadsOrTailsGameModel? = null
    /**
     * The open game found on start; cleared when the player takes the win.
     */
    private var unfinishedGame: HeadsOrTailsGameModel? = null

    init {
        // Errors in the command stream go to HandleCommandErrorHandler and end the stream.
        observeCommandUseCase()
            .onEach(HandleCommandReference(this))
            .catch { HandleCommandErrorHandler(it) }
            .launchIn(viewModelScope)
        launch(HandleGameErrorPrinter) {
            // Asks the server for an open RAISE win once, when the game is created.
            unfinishedGame = repository.activeGame()
            if (unfinishedGame != null) CheckActiveGameLoader(this@HeadsOrTailsGameViewModel).invoke(this)
        }
    }

    suspend fun handleCommand(command: GameCommand) {
        // Commands not listed here are ignored.
        when (command) {
            is BaseGameCommand.BetSetCommand -> playIfPossible(command.betSum, command.accountId)
            is BaseGameCommand.ResumeUnfinishedGameCommand -> unfinishedGame?.let { showRestartOptions(it) }
            is BaseGameCommand.FinishUnfinishedGameCommand -> onFinishGameClick()
            else -> Unit
        }
    }

    fun selectCoinSide(coinSide: CoinSideModel) {
        stateFlow.update { it.copy(coinSide = coinSide) }
    }

    /**
     * Sends the current mode so the screen can preselect it.
     */
    fun onChooseGameModeClick() = send(Event.ModeChangeRequested(stateFlow.value.mode))

    /** RAISE can't be played with a game bonus: choosing it drops the bonus. */
    fun changeGameMode(mode: HeadsOrTailsGameMode) {
        launch(UpdateGameModeErrorHandler(this)) {
            stateFlow.update { it.copy(mode = mode) }
            // Only RAISE drops the bonus. For example, with a bonus set, choosing RAISE empties
            // the bonus and sends BonusDeactivated; going back to FIXED does not restore it.
            if (mode == HeadsOrTailsGameMode.RAISE && !bonus.isEmpty()) {
                bonus = GameBonus.empty()
                send(Event.BonusDeactivated)
            }
        }
    }

    fun onPlayAgainClick() {
        launch(PlayRaiseGameErrorHandler(this)) {
            stateFlow.update { it.copy(endGameVisible = false) }
            // Plays on the side in state, which showRestartOptions set to the side the coin
            // showed.
            toss(repository.raise(stateFlow.value.coinSide))
        }
    }

    fun onFinishGameClick() {
        launch(FinishRaiseGameErrorHandler(this)) {
            stateFlow.update { it.copy(endGameVisible = false) }
            // Cleared first, so a later resume command finds no game.
            unfinishedGame = null
            finishRound(repository.finish())
        }
    }

    /**
     * Only restores the controls; nothing is sent to the server.
     */
    fun onNotEnoughFunds() = resetRound()

    fun onTossAnimationFinished() {
        val game = lastToss ?: return
        launch(ShowRestartOptionsErrorHandler(this)) {
            // finished is false for an open RAISE win.
            if (game.finished) finishRound(game) else showRestartOptions(game)
        }
    }

    fun handleGameError(throwable: Throwable) {
        launch(HandleGameErrorPrinter) {
            // The controls come back before the error is reported.
            resetRound()
            gameErrorUseCase(throwable)
        }
    }

    private suspend fun playIfPossible(betSum: Double, accountId: Long) {
        // With no side picked, nothing is sent to the server.
        if (stateFlow.value.coinSide == CoinSideModel.EMPTY) {
            send(Event.SelectOutcomeRequired)
            return
        }
        // Bonus money plays one toss only.
        if (stateFlow.value.mode == HeadsOrTailsGameMode.RAISE && interactor.activeBalance().value.bonus) {
            stateFlow.update { it.copy(mode = HeadsOrTailsGameMode.FIXED) }
            send(Event.ModeReset)
        }
        // Chosen after the mode reset above, so a bet with bonus money always uses the fixed
        // handler.
        val onError = if (stateFlow.value.mode == HeadsOrTailsGameMode.FIXED) {
            PlayFixedGameErrorHandler(this)
        } else {
            PlayRaiseGameErrorHandler(this)
        }
        launch(onError) {
            // Tells the holder the game has started before the server is called.
            addCommandScenario(BaseGameCommand.GameStartedCommand)
            stateFlow.update { it.copy(coinsClickable = false, chooseGameModeVisible = false) }
            // Read after the update, so the request uses the side and mode now in state.
            val state = stateFlow.value
            // bonusId comes from the bonus as it stands now, which is empty after a RAISE choice.
            toss(repository.play(accountId, betSum, state.coinSide, state.mode, bonus.bonusId))
        }
    }

    private fun toss(game: HeadsOrTailsGameModel) {
        // Kept until the animation ends, when onTossAnimationFinished reads it.
        lastToss = game
        send(Event.CoinTossed(game.coinSide))
    }

    /** A RAISE win stays open: show it with "play again" and "get money". */
    private suspend fun showRestartOptions(game: HeadsOrTailsGameModel) {
        stateFlow.update {
            // The side and mode come from the server's game, so a game restored on start is shown
            // as it was left.
            it.copy(mode = game.mode, coinSide = game.coinSide, coinsClickable = false, endGameVisible = true)
        }
        // The currency symbol is that of the balance active at this moment.
        winResultFlow.emit(WinResult(game.winSum, interactor.activeBalance().value.currencySymbol))
    }

    private suspend fun finishRound(game: HeadsOrTailsGameModel) {
        // The controls come back before the finished action is posted.
        resetRound()
        addCommandScenario(
            GameActions.GameFinished.of(game.newBalance, game.winSum, game.betSum, bonus.bonusType, game.status)
        )
    }

    private fun resetRound() {
        lastToss = null
        stateFlow.update { it.copy(coinsClickable = true, endGameVisible = false, chooseGameModeVisible = true) }
    }

    private fun send(event: Event) {
        // A failed send goes to SendErrorPrinter instead of ending viewModelScope.
        viewModelScope.launch(CoroutineExceptionHandler { _, t -> SendErrorPrinter(t) }) { eventChannel.send(event) }
    }

    private fun launch(onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit) {
        // The handler receives only uncaught failures of this coroutine; cancellation does not
        // reach it.
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> onError(throwable) }, block = block)
    }

    /**
     * Starts with no side picked, FIXED mode and all controls open.
     */
    data class State(
        val coinSide: CoinSideModel = CoinSideModel.EMPTY,
        val mode: HeadsOrTailsGameMode = HeadsOrTailsGameMode.FIXED,
        val coinsClickable: Boolean = true,
        val endGameVisible: Boolean = false,
        val chooseGameModeVisible: Boolean = true
    )

    data class WinResult(val winAmount: Double, val currencySymbol: String)

    sealed interface Event {
        data object SelectOutcomeRequired : Event
        data object ModeReset : Event
        data object BonusDeactivated : Event
        data class CoinTossed(val coinSide: CoinSideModel) : Event
        data class ModeChangeRequested(val mode: HeadsOrTailsGameMode) : Event
    }
}
