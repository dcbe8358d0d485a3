/*
 * Plays a round of Pharaoh's Kingdom each time the shared command stream carries a bet, and
 * reports the round through state and a one-shot event. A round runs in this order: Reset and
 * Progress, a game-started command, the repository call, then the finish event with the dealt
 * cards and win card. After that come the RoundFinished state and a game-finished command carrying
 * the new balance, win and status. A failed call goes through the game error use case and leaves
 * an Error state until onErrorDismissed resets it.
 */
package org.melvorix.pharaohs_kingdom.presentation.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.core.data.ChoiceGameRepository
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.pharaohs_kingdom.domain.models.PharaohsCardTypeModel

/**
 * A bet from the holder deals three cards of five kinds on the table; the kind most of them show is the win card,
 * shown as a win when the round pays (three alike pay ten times the stake, two alike return it).
 */
class PharaohsKingdomGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: ChoiceGameRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    sealed interface UiState {
        class Progress(val visible: Boolean) : UiState
        object Reset : UiState
        object RoundFinished : UiState
        class Error(val message: String) : UiState
    }

    sealed interface Event {
        class FinishState(val cardsOnTable: List<List<PharaohsCardTypeModel>>, val winCard: PharaohsCardTypeModel) : Event
        class FinishStateAndWin(val cardsOnTable: List<List<PharaohsCardTypeModel>>, val winCard: PharaohsCardTypeModel) : Event
    }

    private val stateFlow = MutableStateFlow<UiState>(UiState.Reset)
    val state: StateFlow<UiState> = stateFlow

    /**
     * Unlimited capacity, so trySend never drops a finish event while nothing collects.
     */
    private val eventChannel = Channel<Event>(Channel.UNLIMITED)
    val events: Flow<Event> = eventChannel.receiveAsFlow()

    init {
        // Only bet commands start a round, and every other command is ignored here.
        observeCommandUseCase()
            .onEach { if (it is BaseGameCommand.BetSetCommand) play(it.betSum, it.accountId) }
            .launchIn(viewModelScope)
    }

    private fun play(betSum: Double, accountId: Long) {
        viewModelScope.launch {
            // Reset goes out before Progress so the view clears the previous round's table first.
            stateFlow.value = UiState.Reset
            stateFlow.value = UiState.Progress(true)
            runCatching {
                addCommandScenario(BaseGameCommand.GameStartedCommand)
                // The game name and the active bonus's id go along with the stake and account.
                repository.play(GAME, accountId, betSum, 0, interactor.bonus.bonusId)
            }.onSuccess { round ->
                val cards = round.drawn.map { PharaohsCardTypeModel.entries[it] }
                // Counts each kind and takes the most frequent one. eachCount keeps first-seen
                // order and maxBy takes the first largest count, so with three different cards the
                // first dealt becomes the win card. For example, EYE, ANKH, EYE gives EYE with a
                // count of 2. An empty draw makes maxBy throw.
                val winCard = cards.groupingBy { it }.eachCount().maxBy { it.value }.key
                // All the dealt cards form a single row on the table.
                val table = listOf(cards)
                // Any status other than LOSE sends the win event, so the view lights the win
                // card's cards.
                eventChannel.trySend(if (round.status == StatusBetEnum.LOSE) Event.FinishState(table, winCard) else Event.FinishStateAndWin(table, winCard))
                stateFlow.value = UiState.RoundFinished
                addCommandScenario(GameActions.GameFinished.of(round.newBalance, round.winSum, round.betSum, interactor.bonus.bonusType, round.status))
            }.onFailure { throwable ->
                gameErrorUseCase(throwable)
                stateFlow.value = UiState.Error(throwable.message.orEmpty())
            }
        }
    }

    /** The error dialog was closed: the table is cleared for the next bet. */
    fun onErrorDismissed() {
        stateFlow.value = UiState.Reset
    }

    private companion object {
        const val GAME = "PharaohsKingdom"
    }
}
