/*
 * Runs Keno as a small state machine driven by bet commands and view callbacks. State flows carry
 * the screen flags, the picks and the cells; one-off view actions travel as Events through an
 * unlimited channel. After a bet sets round, rollNext sends one RevealNumber per drawn number,
 * each answered by onRollingEnd, until showBoard sends the whole draw. onAnimationFinished then
 * closes the round, lights the guessed cells and the payout row, and reports the finished game.
 * Pausing stops the rolling, and resuming jumps to the full board.
 */
package org.melvorix.keno.presentation.game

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
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import models.CellUiModel
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.keno.data.KenoRepository
import org.melvorix.keno.data.KenoRound
import org.melvorix.keno.presentation.models.states.KenoGameScreenUiState

/**
 * The player picks 1 to 10 numbers of 1..80 (or a random set, or clears them); the holder's bet plays them: the server
 * draws 20, which roll in one by one (the guessed ones marked), then stand on the board, and the payout table shows the
 * row of the numbers picked with the count guessed.
 */
class KenoGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: KenoRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    sealed interface Event {
        class Coefficients(val coefficients: List<List<Double>>) : Event
        object HideBoard : Event
        object ShowBoard : Event
        class RollingNumbers(val numbers: List<String>, val selectedNumbers: List<Int>) : Event
        class CoefficientsCounts(val selectedNumbersCount: Int, val guessedNumbersCount: Int) : Event
        object ResetBoard : Event
        class RevealNumber(val number: String, val countVisibleElements: Int, val guessed: Boolean) : Event
        object StopRolling : Event
        object ResetCoefficients : Event
        object FinishCellsAnimation : Event
        class CoefficientsVisible(val isVisible: Boolean) : Event
        object Empty : Event
    }

    /**
     * Progress shows until the payout table request ends, whether it succeeds or fails.
     */
    private val screen = MutableStateFlow(KenoGameScreenUiState(progressVisible = true, buttonsVisible = true))
    private val selected = MutableStateFlow<List<Int>>(emptyList())
    /**
     * Kept empty until a round ends, so guessed marks appear only then. Any new pick or new round
     * clears it.
     */
    private val drawnShown = MutableStateFlow<List<Int>>(emptyList())
    private val chooseNumbers = MutableStateFlow(true)
    /**
     * Unlimited, so trySend never fails for lack of room. Events sent before the view collects are
     * held, and receiveAsFlow hands each one to a single collector.
     */
    private val eventChannel = Channel<Event>(Channel.UNLIMITED)
    /**
     * One extra slot lets tryEmit succeed without suspending. If no collector is present at that
     * moment, the signal is lost.
     */
    private val snackBar = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** The round being shown: the numbers still to roll in, null between rounds. */
    private var round: KenoRound? = null
    /**
     * Index of the next drawn number to send. showBoard sets it to drawn.size.
     */
    private var revealed = 0
    private var paused = false

    init {
        observeCommandUseCase()
            .onEach { if (it is BaseGameCommand.BetSetCommand) play(it.betSum, it.accountId) }
            .launchIn(viewModelScope)
        viewModelScope.launch {
            runCatching { repository.coefficients() }
                .onSuccess { eventChannel.trySend(Event.Coefficients(it)) }
                .onFailure { gameErrorUseCase(it) }
            screen.value = KenoGameScreenUiState(progressVisible = false, buttonsVisible = true)
        }
    }

    fun screenState(): Flow<KenoGameScreenUiState> = screen

    /**
     * Example: picked [5, 17] with drawnShown containing 17 gives cell 5 selected only and cell 17
     * selected and guessed.
     */
    fun cells(): Flow<List<CellUiModel>> = combine(selected, drawnShown) { picked, drawn ->
        (1..NUMBERS).map { CellUiModel(it, it in picked, it in picked && it in drawn) }
    }

    fun events(): Flow<Event> = eventChannel.receiveAsFlow()

    fun tvChooseNumbers(): Flow<Boolean> = chooseNumbers

    fun snackBarState(): Flow<Unit> = snackBar

    fun onCellClick(number: Int) {
        if (round != null) return
        val picked = selected.value
        // A picked number is removed on a second tap. A new number is added only while fewer than
        // ten are picked, so an eleventh tap does nothing.
        select(if (number in picked) picked - number else if (picked.size < MAX_PICKS) picked + number else picked)
    }

    fun clear() {
        if (round == null) select(emptyList())
    }

    /** A random set of as many numbers as are picked (ten when none are). */
    fun randomBet() {
        // Shuffling 1..80 keeps the numbers distinct. With three picked, three new random numbers
        // replace them.
        if (round == null) select((1..NUMBERS).shuffled().take(selected.value.size.takeIf { it > 0 } ?: MAX_PICKS))
    }

    /** A number has rolled in: the next one follows. */
    fun onRollingEnd(number: Int) {
        // While paused nothing follows, and resumeGame later shows the whole board instead.
        if (!paused) rollNext()
    }

    /** The board stands: the round is over. */
    fun onAnimationFinished() {
        // Returns at once when there is no round, so a repeated call reports nothing twice. round
        // is cleared first, which reopens picking and betting.
        val round = round ?: return
        this.round = null
        drawnShown.value = round.drawn
        eventChannel.trySend(Event.CoefficientsVisible(true))
        eventChannel.trySend(Event.CoefficientsCounts(selected.value.size, round.guessed))
        screen.value = KenoGameScreenUiState(progressVisible = false, buttonsVisible = true)
        viewModelScope.launch {
            addCommandScenario(GameActions.GameFinished.of(round.newBalance, round.winSum, round.betSum, interactor.bonus.bonusType, round.status))
        }
    }

    fun pauseGame() {
        paused = true
        if (round != null) eventChannel.trySend(Event.StopRolling)
    }

    /** Back on screen, a round that was rolling is shown whole. */
    fun resumeGame() {
        paused = false
        val round = round ?: return
        // Ends the rolling view, then sends the full draw. A round that has already finished is
        // null here, and nothing happens.
        eventChannel.trySend(Event.FinishCellsAnimation)
        showBoard(round)
    }

    private fun select(numbers: List<Int>) {
        selected.value = numbers
        // Any change to the picks clears the drawn marks and the board. The payout row moves to
        // the new count with zero guessed, or the table resets when nothing is picked.
        drawnShown.value = emptyList()
        chooseNumbers.value = numbers.isEmpty()
        eventChannel.trySend(Event.ResetBoard)
        eventChannel.trySend(if (numbers.isEmpty()) Event.ResetCoefficients else Event.CoefficientsCounts(numbers.size, 0))
    }

    private fun play(betSum: Double, accountId: Long) {
        if (round != null) return
        val picked = selected.value
        // With no picks, only the snack bar is signalled; no start command is sent.
        if (picked.isEmpty()) return run { snackBar.tryEmit(Unit) }
        screen.value = KenoGameScreenUiState(progressVisible = true, buttonsVisible = false)
        viewModelScope.launch {
            runCatching {
                addCommandScenario(BaseGameCommand.GameStartedCommand)
                repository.play(accountId, betSum, interactor.bonus.bonusId, picked)
            }.onSuccess {
                round = it
                revealed = 0
                drawnShown.value = emptyList()
                screen.value = KenoGameScreenUiState(progressVisible = false, buttonsVisible = false)
                eventChannel.trySend(Event.CoefficientsVisible(false))
                eventChannel.trySend(Event.ShowBoard)
                // An answer that arrives while paused skips the rolling and sends the whole board.
                if (paused) showBoard(it) else rollNext()
            }.onFailure {
                // On failure the buttons come back and round stays null, so the picks remain
                // editable.
                screen.value = KenoGameScreenUiState(progressVisible = false, buttonsVisible = true)
                gameErrorUseCase(it)
            }
        }
    }

    private fun rollNext() {
        val round = round ?: return
        // Once every number has been sent, the whole board follows.
        if (revealed == round.drawn.size) return showBoard(round)
        val number = round.drawn[revealed++]
        // The count is the numbers left, including this one: with 20 drawn, the first sends 20 and
        // the last sends 1. guessed is checked against the current picks.
        eventChannel.trySend(Event.RevealNumber(number.toString(), round.drawn.size - revealed + 1, number in selected.value))
    }

    private fun showBoard(round: KenoRound) {
        // Setting revealed to the full size stops rollNext from sending single numbers.
        revealed = round.drawn.size
        eventChannel.trySend(Event.RollingNumbers(round.drawn.map(Int::toString), selected.value))
    }

    private companion object {
        const val NUMBERS = 80
        const val MAX_PICKS = 10
    }
}
