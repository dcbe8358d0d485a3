/*
 * Drives a Satta Matka round through the stages held in stage. WAIT_BET lasts until the holder
 * sets a bet, CHOOSING while the board is open, PLAYING while the server call runs, and FINISHED
 * once the result is out. Commands arrive through observeCommandUseCase, and the fragment reports
 * card digits and marked positions. Everything to draw goes back as Event values on one unbounded
 * channel. Because the state lives here, onFragmentResumed redraws the board from it, and
 * onFragmentDestroyed drops events that were never delivered.
 */
package org.melvorix.satta_matka.presentation.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GameCommand
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.satta_matka.data.repositories.SattaMatkaRepository
import org.melvorix.satta_matka.presentation.views.NewSattaMatkaCard

/**
 * Satta Matka: the holder's bet button opens a board; the player marks result positions and gives
 * every user card a digit, then plays. The server draws a digit per position and pays the stake's
 * share of each marked position whose card matches, times that position's coefficient.
 */
class SattaMatkaGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: SattaMatkaRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    private enum class Stage { WAIT_BET, CHOOSING, PLAYING, FINISHED }

    /**
     * The channel is UNLIMITED, so trySend in send never fails for lack of room. Events pile up
     * until a collector takes them or onFragmentDestroyed drains them.
     */
    private val events = Channel<Event>(Channel.UNLIMITED)
    /**
     * This starts true, which shows the hint. It is set false only when a bet opens a board, and
     * nothing here sets it back.
     */
    private val chooseNumbersVisible = MutableStateFlow(true)
    /**
     * Failures of the launches that use this handler, the rate load and play, are routed to
     * onError.
     */
    private val errorHandler = CoroutineExceptionHandler { _, throwable -> onError(throwable) }

    private var stage = Stage.WAIT_BET
    private var betSum = 0.0
    private var accountId = 0L
    private var coefficients: List<Double> = emptyList()
    /**
     * Holds one digit per user card, with EMPTY where none is set. The fragment replaces the whole
     * list.
     */
    private var cards: List<Int> = emptyCards()
    private var chosenIndexes: List<Int> = emptyList()
    private var drawn: List<Int> = emptyList()

    init {
        observeCommandUseCase().onEach(::handleCommand).launchIn(viewModelScope)
        viewModelScope.launch(errorHandler) {
            coefficients = repository.getRates()
            events.send(Event.Coefficients(coefficients))
        }
    }

    fun observeEvents(): Flow<Event> = events.receiveAsFlow()

    /** Whether the "make a bet" hint stands instead of the board. */
    fun observeChooseNumbersVisibility(): Flow<Boolean> = chooseNumbersVisible

    /**
     * Only bet and account changes matter here; every other command is ignored.
     */
    private fun handleCommand(command: GameCommand) {
        when (command) {
            is BaseGameCommand.BetSetCommand -> onBetSet(command.betSum, command.accountId)
            is BaseGameCommand.ChangeAccountCommand -> accountId = command.accountId
            else -> Unit
        }
    }

    /** A bet opens a new board; while one is open it only changes the stake. */
    private fun onBetSet(sum: Double, account: Long) {
        // A bet that arrives mid-play is ignored entirely, stake and account included.
        if (stage == Stage.PLAYING) return
        betSum = sum
        accountId = account
        // While the board is open, a new bet only updates stake and account, and marks and digits
        // stay.
        if (stage == Stage.CHOOSING) return
        stage = Stage.CHOOSING
        cards = emptyCards()
        chosenIndexes = emptyList()
        drawn = emptyList()
        chooseNumbersVisible.value = false
        // Only from WAIT_BET or FINISHED does a bet get here. It clears the digits to eight EMPTY
        // and clears the marks and the draw. The events go out in argument order, so the reset
        // lands before the fresh board is drawn with play disabled.
        send(Event.ResetGame, Event.ShowCards(isButtonEnable = false), Event.EnableResultCards, Event.Coefficients(coefficients))
    }

    fun onCardClicked(card: NewSattaMatkaCard) {
        if (stage == Stage.CHOOSING) send(Event.ShowKeyboard(card))
    }

    fun saveCardsNumbers(cardsNumbers: List<Int>) {
        cards = cardsNumbers
    }

    fun onChosenPositionsChanged(count: Int, chosenIndexes: List<Int>) {
        // take(count) keeps only the first count indexes; for example, count 2 with [5, 1, 3]
        // stores [5, 1].
        if (stage == Stage.CHOOSING) this.chosenIndexes = chosenIndexes.take(count)
    }

    fun onCardsShown() = send(Event.CardsValues(cards, chosenIndexes))

    fun onPlayClicked() {
        if (stage != Stage.CHOOSING) return
        // Every user card needs its digit (the board hands them over once full) and a position its mark; otherwise
        // the board comes back with its marks and the last full set of digits.
        if (chosenIndexes.isEmpty() || cards.size != CARDS || EMPTY in cards) return restoreBoard()
        // The stage is set before the launch, so a second tap, or a bet that arrives meanwhile, is
        // ignored until the call ends.
        stage = Stage.PLAYING
        viewModelScope.launch(errorHandler) {
            addCommandScenario(BaseGameCommand.GameStartedCommand)
            val bonus = interactor.bonus
            // The bonus is read once, and that one value supplies bonusId here and bonusType in
            // the finish action.
            val result = repository.play(accountId, betSum, bonus.bonusId, cards, chosenIndexes)
            drawn = result.drawn
            coefficients = result.coefficients
            // FINISHED is set before the events go out, so a resume after this point redraws the
            // result.
            stage = Stage.FINISHED
            // withAnimation is true only here, for the live result; redraws pass false.
            send(Event.ResultCards(drawn, true, chosenIndexes, coefficients), Event.GameResult(coefficients, cards, chosenIndexes), Event.HidePlayButton)
            // The finish action carries the server's balance, win and bet, not the locally held
            // betSum.
            addCommandScenario(
                GameActions.GameFinished.of(result.newBalance, result.winSum, result.betSum, bonus.bonusType, result.status)
            )
        }
    }

    fun onFragmentPaused(cards: List<Int>) {
        // Digits from the view are taken only while choosing, so a finished round's cards are not
        // overwritten on pause.
        if (stage == Stage.CHOOSING) this.cards = cards
    }

    /** The board is drawn again from what the view model holds. */
    fun onFragmentResumed() {
        when (stage) {
            Stage.WAIT_BET -> send(Event.ResetGame)
            Stage.CHOOSING -> restoreBoard()
            Stage.PLAYING -> Unit
            // A finished round is redrawn in full, with play hidden and without the result
            // animation.
            Stage.FINISHED -> send(
                Event.ResetGame,
                Event.ShowCards(isButtonEnable = false),
                Event.ResultCards(drawn, false, chosenIndexes, coefficients),
                Event.GameResult(coefficients, cards, chosenIndexes),
                Event.HidePlayButton
            )
        }
    }

    /** Events left for a view that is gone are dropped; the next view is drawn on resume. */
    fun onFragmentDestroyed() {
        // Drains the channel without suspending, until tryReceive finds it empty.
        while (events.tryReceive().isSuccess) Unit
    }

    /**
     * The result positions are shown blank (eight EMPTY), while the marks are kept. The last event
     * is Idle when nothing is marked, otherwise ChosenCards with the count; for example, [0, 4, 7]
     * gives 3.
     */
    private fun restoreBoard() {
        send(
            Event.ResetGame,
            Event.EnableResultCards,
            Event.Coefficients(coefficients),
            Event.ResultCards(emptyCards(), false, chosenIndexes, coefficients),
            if (chosenIndexes.isEmpty()) Event.Idle else Event.ChosenCards(chosenIndexes.size)
        )
    }

    private fun onError(throwable: Throwable) {
        // A failure during play returns to choosing with marks and digits kept, so play can be
        // pressed again. In any other stage this branch changes nothing.
        if (stage == Stage.PLAYING) {
            stage = Stage.CHOOSING
            restoreBoard()
        }
        // Every error, a failed rate load included, is passed to gameErrorUseCase in a new
        // coroutine.
        viewModelScope.launch { gameErrorUseCase(throwable) }
    }

    /**
     * On the unlimited channel each trySend queues its event, so events keep argument order even
     * with no collector.
     */
    private fun send(vararg event: Event) = event.forEach { events.trySend(it) }

    private fun emptyCards() = List(CARDS) { EMPTY }

    sealed interface Event {
        data object Empty : Event
        data class ShowCards(val isButtonEnable: Boolean) : Event
        data object Idle : Event
        data class ChosenCards(val chosenIndexesSize: Int) : Event
        data class ShowKeyboard(val card: NewSattaMatkaCard) : Event
        data object HidePlayButton : Event
        data object EnableResultCards : Event
        data class Coefficients(val coefficients: List<Double>) : Event
        data class ResultCards(
            val resultNumbers: List<Int>,
            val withAnimation: Boolean,
            val chosenIndexes: List<Int>,
            val coefficients: List<Double>
        ) : Event
        data object ResetGame : Event
        data class CardsValues(val cardsValues: List<Int>, val chosenIndexes: List<Int>) : Event
        data class GameResult(val coefficients: List<Double>, val cardsValues: List<Int>, val chosenIndexes: List<Int>) : Event
    }

    companion object {
        /** User cards on the board, one per result position. */
        const val CARDS = 8
        /**
         * This value marks a card with no digit, and onPlayClicked refuses to play while any card
         * holds it.
         */
        const val EMPTY = -1
    }
}
