/*
 * Runs one round of the box game through the shared fields bet, box and round. A bet command
 * stores the bet and resets the board. A tap records the box, and the view's hit animation calls
 * onHandleGame, which plays the round on the server and reports a win or a mushroom. The view's
 * end animation then calls onEndAnimation, which closes the round, publishes the result and sends
 * the finished command.
 */
package org.melvorix.super_mario.presentation.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import models.GameResultModel
import org.melvorix.core.data.ChoiceGameRepository
import org.melvorix.core.data.ChoiceResponse
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase

/**
 * The holder's bet readies the three boxes; the player picks the one Mario hits, the server says which held the prize
 * (three times the stake); a win opens the boxes, a miss shows a mushroom, and the round ends with its result.
 */
class SuperMarioGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: ChoiceGameRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    sealed interface Event {
        object ResetGame : Event
        class SelectBox(val index: Int) : Event
        class ShowWin(val gameModel: GameResultModel, val index: Int) : Event
        class ShowBoxAnimation(val index: Int) : Event
        class ShowMushroomResult(val indexes: List<Int>) : Event
        object ShowEmptyState : Event
        object ResetBoard : Event
        class ShowChoiceBoxes(val indexes: List<Int>) : Event
        class ShowGameResult(val indexes: List<Int>, val win: Boolean, val coeff: Int, val finished: Boolean) : Event
        object Other : Event
    }

    data class State(val visible: Boolean)

    /**
     * The buffer is unlimited, so trySend never drops an event. receiveAsFlow hands each event to
     * a single collector, and events sent while no screen collects wait for the next collector.
     */
    private val eventChannel = Channel<Event>(Channel.UNLIMITED)
    /**
     * Has no replay, so an emission reaches only the collectors active at that moment.
     */
    private val unitChannel = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * visible is true only while a bet waits and no box is picked, the only window in which taps
     * count.
     */
    private val state = MutableStateFlow(State(false))

    /** The bet waiting for a box: its sum and account. */
    private var bet: Pair<Double, Long>? = null
    private var box: Int? = null
    private var round: ChoiceResponse? = null
    private var last: Event.ShowGameResult? = null

    init {
        observeCommandUseCase()
            .onEach { if (it is BaseGameCommand.BetSetCommand) onBet(it.betSum, it.accountId) }
            .launchIn(viewModelScope)
    }

    fun events(): Flow<Event> = eventChannel.receiveAsFlow()

    fun unitEvents(): Flow<Unit> = unitChannel

    fun stateEvents(): Flow<State> = state

    fun onInit() {
        eventChannel.trySend(
            when {
                // A waiting bet means the screen was rebuilt mid-round. Otherwise the last
                // finished result is shown again, or the empty board if no round has finished yet.
                bet != null -> Event.ResetGame
                else -> last ?: Event.ShowEmptyState
            }
        )
    }

    fun onBoxesReadyForClick() {
        if (bet != null && box == null) state.value = State(true)
    }

    fun onBoxClick(index: Int) {
        // Ignores taps without a bet and every tap after the first, so each round takes exactly
        // one box.
        if (bet == null || box != null) return
        box = index
        state.value = State(false)
        eventChannel.trySend(Event.SelectBox(index))
        eventChannel.trySend(Event.ShowBoxAnimation(index))
    }

    fun onBoxClickEndAnimation() {
        box?.let { eventChannel.trySend(Event.ShowChoiceBoxes(listOf(it))) }
    }

    /** Mario has hit the box: the server tells what it held. */
    fun onHandleGame() {
        val index = box ?: return
        val (betSum, accountId) = bet ?: return
        // Cleared before the request, so a second call does nothing. box stays set, so onBet keeps
        // ignoring new bets until the round ends or fails.
        bet = null
        viewModelScope.launch {
            runCatching { repository.play(GAME, accountId, betSum, index, interactor.bonus.bonusId) }
                .onSuccess {
                    round = it
                    if (it.status == StatusBetEnum.WIN) {
                        // Only the drawn box gets the multiplier and the others get 0: stake 10,
                        // win 30 and drawn box 2 give [0, 0, 3]. The division truncates, so 25 on
                        // 10 gives 2.
                        val boxes = List(BOXES) { box -> if (box == it.drawn[0]) (it.winSum / it.betSum).toInt() else 0 }
                        eventChannel.trySend(Event.ShowWin(GameResultModel(boxes), index))
                    } else {
                        eventChannel.trySend(Event.ShowMushroomResult(listOf(index)))
                    }
                }
                .onFailure {
                    // Freeing the box lets the next bet start a round; the bet was already cleared
                    // above.
                    box = null
                    eventChannel.trySend(Event.ShowEmptyState)
                    gameErrorUseCase(it)
                }
        }
    }

    /** The win or the mushroom has been shown (or the screen left): the round is over. */
    fun onEndAnimation() {
        val round = round ?: return
        // Needs both a played round and a picked box; clearing them opens the board to the next
        // bet.
        val index = box ?: return
        this.round = null
        box = null
        unitChannel.tryEmit(Unit)
        val win = round.status == StatusBetEnum.WIN
        val result = Event.ShowGameResult(listOf(index), win, (round.winSum / round.betSum).toInt(), finished = true)
        // Kept so that onInit can redraw this result after the screen is rebuilt.
        last = result
        eventChannel.trySend(result)
        viewModelScope.launch {
            addCommandScenario(GameActions.GameFinished.of(round.newBalance, round.winSum, round.betSum, interactor.bonus.bonusType, round.status))
        }
    }

    private fun onBet(betSum: Double, accountId: Long) {
        // Ignores a bet that arrives while another bet waits or a box is picked.
        if (bet != null || box != null) return
        bet = betSum to accountId
        eventChannel.trySend(Event.ResetBoard)
        viewModelScope.launch { addCommandScenario(BaseGameCommand.GameStartedCommand) }
    }

    private companion object {
        const val GAME = "SuperMario"
        /**
         * The board size used for the win list; it matches the three boxes drawn by the view.
         */
        const val BOXES = 3
    }
}
