/*
 * Runs one baccarat round at a time. The chip's outcome lives in choices, screen states go out
 * through viewStates, and the playing flag blocks picking, clearing and playing from the start of
 * a round's request until the board reports its coup shown. startGame and each BetSetCommand seen
 * on the command stream both end in play, which asks the repository for the coup and keeps it in
 * round. onAnimationEnd then sends GameFinished with those figures and frees the screen.
 */
package org.melvorix.baccarat.presentation.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import model.ScheduleUiState
import org.melvorix.core.data.ChoiceGameRepository
import org.melvorix.core.data.ChoiceResponse
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase

/**
 * The player puts the chip on one outcome (player, banker or tie; a chip elsewhere must be taken off first) and plays
 * it for the bet sum, by the board's repeat button or the holder's bet button; the server deals the coup.
 */
class BaccaratViewModel @Inject constructor(
    private val repository: ChoiceGameRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    sealed interface ViewState {
        object Idle : ViewState
        object ChooseBet : ViewState
        object OnlyOneBet : ViewState
        object Loading : ViewState
        class Choices(val model: ScheduleUiState) : ViewState {
            var handled = false
        }
        class Update(val model: ScheduleUiState) : ViewState
        class Result(val model: ScheduleUiState) : ViewState
        class Display(val model: ScheduleUiState) : ViewState
    }

    /** The outcome the chip is on (0 player, 1 banker, 2 tie), none before one is picked. */
    data class ChoiceState(val choice: Int? = null)

    /**
     * Replay 1 hands a late collector the latest state, and tryEmit never suspends, so states can
     * be posted from plain, non-suspending code.
     */
    private val viewStates = MutableSharedFlow<ViewState>(replay = 1, extraBufferCapacity = 16)
    val viewState: Flow<ViewState> = viewStates

    private val choices = MutableStateFlow(ChoiceState())
    val choiceState: StateFlow<ChoiceState> = choices

    val autoSpinState: StateFlow<Boolean> = MutableStateFlow(false)

    private var round: ChoiceResponse? = null
    private var playing = false

    init {
        // The first state is an empty board, so a collector starts from Choices before any round.
        viewStates.tryEmit(ViewState.Choices(ScheduleUiState()))
        observeCommandUseCase()
            .onEach { if (it is BaseGameCommand.BetSetCommand) play(it.betSum, it.accountId) }
            .launchIn(viewModelScope)
    }

    fun onPlayerSelected() = select(PLAYER)

    fun onBankerSelected() = select(BANKER)

    fun onTieSelected() = select(TIE)

    fun onPlayerCleared() = clear(PLAYER)

    fun onBankerCleared() = clear(BANKER)

    fun onTieCleared() = clear(TIE)

    fun startGame() = play(interactor.betSum(), interactor.activeBalance().value.id)

    /** The board has shown the coup: the round is over. */
    fun onAnimationEnd() {
        val round = round ?: return
        // Cleared before the launch, so a second end report for the same coup finds no round and
        // sends nothing.
        this.round = null
        playing = false
        viewModelScope.launch {
            addCommandScenario(GameActions.GameFinished.of(round.newBalance, round.winSum, round.betSum, interactor.bonus.bonusType, round.status))
        }
    }

    private fun select(outcome: Int) {
        if (playing) return
        // With the chip on banker (1), a tap on player (0) takes the else branch: OnlyOneBet goes
        // out and the chip stays on banker. A second tap on banker changes nothing.
        when (choices.value.choice) {
            null -> choices.value = ChoiceState(outcome)
            outcome -> Unit
            else -> viewStates.tryEmit(ViewState.OnlyOneBet)
        }
    }

    private fun clear(outcome: Int) {
        if (!playing && choices.value.choice == outcome) choices.value = ChoiceState()
    }

    private fun play(betSum: Double, accountId: Long) {
        if (playing) return
        // Without a chip nothing goes to the server; the screen only gets ChooseBet.
        val choice = choices.value.choice ?: return run { viewStates.tryEmit(ViewState.ChooseBet) }
        // Set before the coroutine starts, so a second call in the same frame (repeat button and
        // holder bet together) returns at the guard.
        playing = true
        viewStates.tryEmit(ViewState.Loading)
        viewModelScope.launch {
            runCatching {
                // The start command is sent inside runCatching, so its failure takes the same path
                // as a failed request.
                addCommandScenario(BaseGameCommand.GameStartedCommand)
                repository.play(GAME, accountId, betSum, choice, interactor.bonus.bonusId)
            }.onSuccess {
                // playing stays true here; only onAnimationEnd, after the board has shown this
                // coup, ends the round.
                round = it
                viewStates.tryEmit(ViewState.Result(ScheduleUiState(it.drawn[1], it.drawn[2], it.drawn[0])))
            }.onFailure {
                // After a failure the screen unlocks at once and goes back to an empty board; the
                // chip stays where it was.
                playing = false
                viewStates.tryEmit(ViewState.Choices(ScheduleUiState()))
                gameErrorUseCase(it)
            }
        }
    }

    private companion object {
        const val GAME = "Baccarat"
        /**
         * These numbers are the board's button indexes (player, banker, tie in its list) and must
         * stay in that order.
         */
        const val PLAYER = 0
        const val BANKER = 1
        const val TIE = 2
    }
}
