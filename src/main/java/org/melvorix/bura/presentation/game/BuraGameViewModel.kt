package org.melvorix.bura.presentation.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import card.Card
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.bura.data.BuraGame
import org.melvorix.bura.data.BuraRepository
import org.melvorix.bura.domain.MakeActionUseCase
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameCommand
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.core.domain.usecases.UnfinishedGameLoadedScenario

/**
 * Bura against the server's bot: the holder's bet deals; the player picks cards from the bottom hand and plays them
 * (a lead of one suit, or as many as the bot led), lets the auto move pick, opens the tricks taken (31 points win)
 * or surrenders. A refused move shows the server's message and puts the picked cards back.
 */
class BuraGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: BuraRepository,
    private val interactor: GamesInteractor,
    val makeActionUseCase: MakeActionUseCase,
    val gameErrorUseCase: GameErrorUseCase,
    val unfinishedGameLoadedScenario: UnfinishedGameLoadedScenario,
    private val addCommandScenario: AddCommandScenario,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    sealed interface ViewAction {
        data class ShowError(val message: String) : ViewAction
    }

    sealed interface ScreenEvent {
        data object Reset : ScreenEvent
    }

    /** The table: the server's game (null before the bet), the picked cards, whether the player may act, loading. */
    data class State(
        val game: BuraGame? = null,
        val picked: List<Card> = emptyList(),
        val active: Boolean = false,
        val loading: Boolean = false
    )

    val messages = Channel<ViewAction>(Channel.BUFFERED)
    val screenEvents = Channel<ScreenEvent>(Channel.BUFFERED)
    private val state = MutableStateFlow(State())
    private var unfinished: BuraGame? = null

    /** The picked cards. */
    val playerHand: BuraHand get() = hand(state.value.picked)

    /** The bottom hand: all the player's cards. */
    val botHand: BuraHand get() = hand(state.value.game?.playerCards.orEmpty())

    init {
        val commandHandler = BuraGameViewModelCommandHandler(this)
        observeCommandUseCase().onEach { commandHandler(it) }.catch { AddCommandErrorLogger(it) }.launchIn(viewModelScope)
        viewModelScope.launch {
            unfinished = runCatching { repository.active() }.getOrNull() ?: return@launch
            ActiveGameLoader(this@BuraGameViewModel)()
        }
    }

    fun getState(): Flow<State> = state

    fun getMessages(): Flow<ViewAction> = messages.receiveAsFlow()

    fun getScreenEvents(): Flow<ScreenEvent> = screenEvents.receiveAsFlow()

    suspend fun handleCommand(command: GameCommand) {
        when (command) {
            is BaseGameCommand.BetSetCommand -> if (state.value.game?.active != true) makeBet(command)
            BaseGameCommand.ResumeUnfinishedGameCommand -> launch(DealCardsErrorHandler(this)) { show(repository.active()) }
            BaseGameCommand.FinishUnfinishedGameCommand -> onSurrender()
            else -> Unit
        }
    }

    private fun makeBet(bet: BaseGameCommand.BetSetCommand) = launch(MakeBetErrorHandler(this)) {
        addCommandScenario(BaseGameCommand.GameStartedCommand)
        show(repository.play(bet.accountId, bet.betSum, interactor.bonus.bonusId))
    }

    fun onCardClicked(card: Card) {
        val current = state.value
        if (!current.active) return
        state.value = current.copy(picked = if (card in current.picked) current.picked - card else current.picked + card)
    }

    /** Plays the picked cards, or with [autoMove] the cards the auto move picks from the bottom hand. */
    fun onMakeMove(autoMove: Boolean) {
        if (!state.value.active) return
        launch(MakeMoveErrorLogger) { MakeMoveHandler(autoMove, this)() }
    }

    fun onOpenCards() {
        if (state.value.active) playCards(true, emptyList())
    }

    fun onSurrender() = launch(MakeSurrenderErrorHandler(this)) {
        updateActiveGame(false)
        finished(repository.surrender())
    }

    fun onReset() {
        state.value = state.value.copy(picked = emptyList())
    }

    fun playCards(openCards: Boolean, cards: List<Card>) {
        updateActiveGame(false)
        setLoading(true)
        launch(MakeActionErrorHandler(this)) {
            val game = MakeActionLoader(this, openCards, cards)()
            setLoading(false)
            if (game.active) show(game) else finished(game)
        }
    }

    private suspend fun finished(game: BuraGame) {
        state.value = State(game)
        BetResultHandler(this)()
    }

    /** The round is over: the holder reads the balance again. */
    suspend fun showBetResult() {
        val game = state.value.game ?: return
        addCommandScenario(
            BaseGameCommand.AddCommandParams(
                interactor.bonus.bonusType, game.sum, game.status, true, game.sum / game.betSum, game.id, null
            )
        )
    }

    fun updateActiveGame(active: Boolean) {
        state.value = state.value.copy(active = active && state.value.game?.active == true, picked = emptyList())
    }

    fun setLoading(loading: Boolean) {
        state.value = state.value.copy(loading = loading)
    }

    /** The bet or the surrender was refused: back to the bet. */
    fun handleGameError(error: Throwable) {
        launch(HandleGameErrorLogger) { GameErrorHandler(gameErrorUseCase)(error) }
        state.value = State()
    }

    /** A move was refused: the server's message for a wrong card, number or suit, then the player moves again. */
    fun handleBuraError(error: Throwable) {
        launch(HandleBuraErrorLogger(error)) { HandleBuraErrorHandler(error, this)() }
    }

    private fun show(game: BuraGame) {
        state.value = State(game, active = game.active)
    }

    private fun hand(cards: List<Card>): BuraHand {
        val game = state.value.game
        return BuraHand(BuraCards(cards, game?.table.orEmpty(), game?.trump?.suit ?: -1))
    }

    private fun launch(onError: (Throwable) -> Unit, block: suspend () -> Unit) {
        viewModelScope.launch { runCatching { block() }.onFailure(onError) }
    }
}
