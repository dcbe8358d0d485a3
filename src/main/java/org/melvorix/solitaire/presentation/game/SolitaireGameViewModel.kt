/*
 * Runs one solitaire round between the server repository and the board screen. A round opens from
 * a bet command (play) or from an active game found at creation, and `game` holds the server's
 * latest model until showEndGameView clears it. Moves and capitulation go to the server one at a
 * time under the `moves` mutex, and each answer is either applied or, on failure, replaced by the
 * stored board. The screen observes the state flows: board (gameState), screen flags, loading,
 * enabled views, buttons and the capitulate dialog; the board's own reports feed the auto-move and
 * blocked flags that shape the buttons.
 */
package org.melvorix.solitaire.presentation.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.MoneyFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import models.SolitaireGameModel
import models.SolitaireGameSitModel
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.core.domain.usecases.UnfinishedGameLoadedScenario
import org.melvorix.solitaire.data.SolitaireRepository
import org.melvorix.solitaire.domain.enums.SolitairePositionEnum
import org.melvorix.solitaire.presentation.views.SolitaireMove

/**
 * Solitaire: the holder's bet deals a board on the server. The board view makes each move the player (or the
 * auto moves) asks for and reports it; the server checks and applies it, one at a time, and its board is shown.
 * Every card in the houses wins; conceding (after a confirm dialog) loses the stake.
 */
class SolitaireGameViewModel @Inject constructor(
    private val repository: SolitaireRepository,
    private val interactor: GamesInteractor,
    val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    val unfinishedGameLoadedScenario: UnfinishedGameLoadedScenario,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    /**
     * The board the screen must show: Empty for none, Start for a new deal with the formatted
     * stake, and Update for the server's board after a move or a refused request.
     */
    sealed interface GameState {
        object Empty : GameState
        class Start(val gameSitModel: SolitaireGameSitModel, val isRepeat: Boolean, val betSum: String) : GameState
        class StartShown(val gameSitModel: SolitaireGameSitModel, val isRepeat: Boolean, val betSum: String) : GameState
        class Update(val gameSitModel: SolitaireGameSitModel, val betSum: String) : GameState
    }

    /**
     * play sets pendingGame, loose and isGameStarted together; a confirmed capitulation resets
     * everything to these defaults, which hides the buttons through isGameStarted.
     */
    data class ScreenState(
        val winGame: Boolean = false,
        val pendingGame: Boolean = false,
        val loose: Boolean = false,
        val isGameStarted: Boolean = false,
        val isPotentialWinVisible: Boolean = false,
        val isCapitulatePossible: Boolean = false
    )

    /**
     * Built only by getButtonsState, from the screen flags, the two auto flags and the blocked
     * flag.
     */
    data class ButtonsState(
        val autoHouseEnabled: Boolean,
        val capitulateEnabled: Boolean,
        val autoFinishEnabled: Boolean,
        val autoHouseVisible: Boolean,
        val autoFinishVisible: Boolean,
        val capitulateVisible: Boolean
    )

    /** A deck move of game [id]: the card went back to the closed deck ([toShirt]) or was turned. */
    sealed interface Event {
        /**
         * Move and DrawDeck carry the same fields; send posts either one to events.
         */
        class Move(val id: Long, val amount: String, val toShirt: Boolean) : Event
        class DrawDeck(val id: Long, val amount: String, val toShirt: Boolean) : Event
    }

    /**
     * Public and mutable; written by play and capitulation, read by getButtonsState.
     */
    val screenState = MutableStateFlow(ScreenState())
    /**
     * Empty until a round opens, and again after showEndGameView.
     */
    private val gameState = MutableStateFlow<GameState>(GameState.Empty)
    private val loading = MutableStateFlow(false)
    /**
     * False from the moment onEndMove is called until its server request ends, whether it succeeds
     * or fails.
     */
    private val viewsEnabled = MutableStateFlow(true)
    /**
     * This flag and the two below mirror what the board reports, through onAutoHouseAvailable,
     * onAutoMoveCard and onFieldBlocked; the click handlers only switch the auto flags off.
     */
    private val autoHouse = MutableStateFlow(false)
    private val autoFinish = MutableStateFlow(false)
    private val blocked = MutableStateFlow(false)
    private val capitulateDialog = MutableStateFlow(false)
    /**
     * With a buffer of 8, tryEmit in send does not suspend; once 8 events wait for a slow
     * collector, tryEmit returns false and the event is lost.
     */
    val events = MutableSharedFlow<Event>(extraBufferCapacity = EVENTS)
    /**
     * Both move and capitulate requests take this lock, so a capitulation waits for a pending move
     * and the server never gets two requests at once.
     */
    private val moves = Mutex()
    /**
     * The last model the server returned; null means no round is open, and only then does a bet
     * start a game.
     */
    private var game: SolitaireGameModel? = null

    init {
        // A bet while a round is open is ignored. Resume runs GetActiveGameLoadedAction on the
        // stored game, and finish takes the same path as a confirmed capitulation.
        observeCommandUseCase().onEach { command ->
            when (command) {
                is BaseGameCommand.BetSetCommand -> if (game == null) play(command.betSum, command.accountId)
                BaseGameCommand.ResumeUnfinishedGameCommand -> game?.let { GetActiveGameLoadedAction(this, it)() }
                BaseGameCommand.FinishUnfinishedGameCommand -> onCapitulateConfirmed()
                else -> Unit
            }
        }.launchIn(viewModelScope)
        viewModelScope.launch {
            // An exception or a null active game leaves game null and ends this coroutine;
            // otherwise the found game is stored before UnfinishedGameLoadedCoroutine runs.
            game = runCatching { repository.active() }.getOrNull() ?: return@launch
            UnfinishedGameLoadedCoroutine(this@SolitaireGameViewModel)()
        }
    }

    fun getGameState(): Flow<GameState> = gameState

    fun getLoadingState(): Flow<Boolean> = loading

    fun getViewsEnabledState(): Flow<Boolean> = viewsEnabled

    /**
     * Example: started, house available, field blocked gives every button disabled, while
     * auto-house and capitulate stay visible; auto-finish is visible only when the board also
     * reports it possible.
     */
    fun getButtonsState(): Flow<ButtonsState> = combine(screenState, autoHouse, autoFinish, blocked) { screen, house, finish, block ->
        val started = screen.isGameStarted
        ButtonsState(house && !block, !block, !block, started, started && finish, started)
    }

    fun getCapitulateDialogState(): Flow<Boolean> = capitulateDialog

    /**
     * Starts a round: loading covers the request, and GameStartedCommand is posted before
     * repository.play inside the same runCatching, so a throw from either goes to handleGameError.
     */
    private fun play(betSum: Double, accountId: Long) {
        viewModelScope.launch {
            loading.value = true
            runCatching {
                addCommandScenario(BaseGameCommand.GameStartedCommand)
                repository.play(accountId, betSum, interactor.bonus.bonusId)
            }.onSuccess { model ->
                updateGame(model)
                // The model is stored before the flags and the Start board are posted; isRepeat is
                // false for a fresh bet.
                screenState.value = ScreenState(pendingGame = true, loose = true, isGameStarted = true)
                gameState.value = GameState.Start(model.game, false, betSum(model))
            }.onFailure(::handleGameError)
            // Reached after both success and failure.
            loading.value = false
        }
    }

    fun currencyUseCase(): String = interactor.activeBalance().value.currencySymbol

    /**
     * Formats the round's stake with the currency symbol of the active balance.
     */
    private fun betSum(model: SolitaireGameModel) = MoneyFormatter.format(model.result.amount, currencyUseCase())

    fun updateGame(model: SolitaireGameModel) {
        game = model
    }

    fun showGameView(model: SolitaireGameModel) {
        gameState.value = GameState.Update(model.game, betSum(model))
    }

    /** The game is over: the holder settles it and the board is cleared for the next bet. */
    suspend fun showEndGameView() {
        // Nothing happens when no round is open. game is cleared before GameFinished is posted, so
        // a bet arriving afterwards can start a new round; a null status is reported as LOSE.
        val result = game?.result ?: return
        game = null
        gameState.value = GameState.Empty
        addCommandScenario(GameActions.GameFinished.of(result.newBalance, result.winSum, result.amount, interactor.bonus.bonusType, result.status ?: StatusBetEnum.LOSE))
    }

    fun send(event: Event) {
        // Non-suspending, so views can call it from listeners; see the buffer rule on events.
        events.tryEmit(event)
    }

    fun onGameShown() {
        viewsEnabled.value = true
    }

    /** The board turned the deck: a card from the closed deck, or the open cards back when it was empty. */
    fun onDeckClick() {
        // Reads the closed deck from the server's last board, not the view's. With 3 cards there,
        // it sends SolitaireMove(DECK_SHIRT, DECK_FACE, 1); with none, it sends
        // SolitaireMove(DECK_FACE, DECK_SHIRT, 0), turning the open cards back. No round means
        // nothing is sent.
        val shirt = game?.game?.positions?.get(SolitairePositionEnum.DECK_SHIRT.value) ?: return
        val (from, to) = listOf(SolitairePositionEnum.DECK_SHIRT.value, SolitairePositionEnum.DECK_FACE.value).let { if (shirt.isEmpty()) it.reversed() else it }
        onEndMove(SolitaireMove(from, to, if (shirt.isEmpty()) 0 else 1))
    }

    /**
     * Views are disabled before the coroutine starts, so no second move can be made while this one
     * waits for the lock or the server.
     */
    fun onEndMove(move: SolitaireMove) {
        viewsEnabled.value = false
        viewModelScope.launch {
            moves.withLock {
                // On success the server model and the move's places go to ApplyActionCoroutine; on
                // failure handleGameError shows the stored board again.
                runCatching { repository.move(move.from, move.to, move.count) }
                    .onSuccess { ApplyActionCoroutine(it, this@SolitaireGameViewModel, move.from, move.to)() }
                    .onFailure(::handleGameError)
            }
            // Runs after the lock is released, on success and on failure alike.
            viewsEnabled.value = true
        }
    }

    /**
     * This and the click handlers below only clear a flag; the board's next report can set it
     * again.
     */
    fun onEndGame() {
        autoFinish.value = false
    }

    fun onAutoHouseAvailable(available: Boolean) {
        autoHouse.value = available
    }

    fun onAutoMoveCard(available: Boolean) {
        autoFinish.value = available
    }

    fun onFieldBlocked(blocked: Boolean) {
        this.blocked.value = blocked
    }

    fun onAutoFinishClick() {
        autoFinish.value = false
    }

    fun onAutoHouseClick() {
        autoHouse.value = false
    }

    /**
     * The dialog flag; cancel closes it, and only confirm sends anything.
     */
    fun onCapitulateClick() {
        capitulateDialog.value = true
    }

    fun onCapitulateCanceled() {
        capitulateDialog.value = false
    }

    /**
     * Also reached from FinishUnfinishedGameCommand. The dialog closes at once, while the request
     * waits behind any pending move.
     */
    fun onCapitulateConfirmed() {
        capitulateDialog.value = false
        viewModelScope.launch {
            moves.withLock {
                runCatching { repository.capitulate() }.onSuccess {
                    // The result is stored first, because showEndGameView reads it from game.
                    updateGame(it)
                    screenState.value = ScreenState()
                    showEndGameView()
                }.onFailure(::handleGameError)
            }
        }
    }

    /** A refused request: the holder says why and the board goes back to the server's. */
    fun handleGameError(error: Throwable) {
        // loading is reset in case the error came from play. The error use case runs in its own
        // coroutine so this method stays non-suspending; with no stored game, no board is shown.
        loading.value = false
        viewModelScope.launch { gameErrorUseCase(error) }
        game?.let(::showGameView)
    }

    private companion object {
        /**
         * Buffer size for events.
         */
        const val EVENTS = 8
    }
}
