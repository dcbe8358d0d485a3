/*
 * Runs one round of the dice game. Suit choice lives in GameState. A round starts from the play
 * button or from a BetSetCommand in the shared command stream. The server's answer is held in
 * round until the dice animation ends. play refuses while a round is running, asks for a suit if
 * none is staked, marks the round in progress, then sends GameStartedCommand and the request.
 * onCubesAnimationEnd writes the info, clears the progress flags and reports GameFinished.
 */
package org.melvorix.crown_and_anchor.presentation.game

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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.CubesModel
import org.melvorix.core.data.ChoiceResponse
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.crown_and_anchor.data.CrownAndAnchorRepository

/**
 * The player stakes the bet sum on each suit picked (one suit only with a bonus) and plays, by the play button or
 * the holder's bet button; three dice roll on the server and each suit pays once per die showing it, its stake back.
 */
class CrownAndAnchorGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: CrownAndAnchorRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    /** The last round: the dice, the stake and what it paid. */
    data class Info(val dice: List<Int>, val betSum: Double, val winSum: Double)

    /**
     * gameInProgress blocks suit changes and new plays from the request until the animation ends.
     */
    data class GameState(
        val suits: List<DownloadVideoBackgroundEvent> = List(SUITS) { DownloadVideoBackgroundEvent(it) },
        val info: Info? = null,
        val showPlayButton: Boolean = false,
        val hideBottomPadding: Boolean = false,
        val gameInProgress: Boolean = false
    )

    sealed interface Event {
        class Cubes(val model: CubesModel) : Event
        object SelectSuit : Event
    }

    private val state = MutableStateFlow(GameState())
    /**
     * Unlimited, so trySend never fails for lack of room. receiveAsFlow hands each event to one
     * collector once.
     */
    private val events = Channel<Event>(Channel.UNLIMITED)
    /**
     * Set between the server's answer and the end of the animation; null means no result is
     * waiting.
     */
    private var round: ChoiceResponse? = null

    init {
        observeCommandUseCase()
            .onEach { if (it is BaseGameCommand.BetSetCommand) play(it.betSum, it.accountId) }
            .launchIn(viewModelScope)
    }

    fun getGameState(): StateFlow<GameState> = state

    fun getEvents(): Flow<Event> = events.receiveAsFlow()

    /**
     * The suit passed in carries its state from before the tap. With a bonus, tapping an
     * unselected suit selects it and shuts every other suit. Tapping it again unselects it and
     * opens them all. Without a bonus, the other suits are left as they are, so several can be
     * staked.
     */
    fun onSuitSelected(suit: DownloadVideoBackgroundEvent) {
        if (state.value.gameInProgress) return
        val bonus = !interactor.bonus.isEmpty()
        setSuits(state.value.suits.map {
            when {
                it.suit == suit.suit -> it.copy(selected = !it.selected, deactivated = false)
                bonus -> it.copy(selected = false, deactivated = !suit.selected)
                else -> it
            }
        })
    }

    /** A bonus stakes one suit: a tap on a shut suit moves the bonus there. */
    fun onDeactivatedBonusClicked(suit: DownloadVideoBackgroundEvent) {
        if (state.value.gameInProgress) return
        // Moves the single bonus stake to the tapped suit and shuts the other five.
        setSuits(state.value.suits.map { DownloadVideoBackgroundEvent(it.suit, it.suit == suit.suit, it.suit != suit.suit) })
    }

    /**
     * Uses the bet sum and the active account held by the interactor.
     */
    fun onPlayClicked() = play(interactor.betSum(), interactor.activeBalance().value.id)

    fun onCubesAnimationEnd(model: CubesModel) {
        // Returns when no answer is waiting; clearing round first makes a repeated call do
        // nothing.
        val round = round ?: return
        this.round = null
        // The dice come from the animation's model, while the sums come from the server's answer.
        state.update { it.copy(info = Info(model.cubeValues, round.betSum, round.winSum), hideBottomPadding = false, gameInProgress = false) }
        viewModelScope.launch {
            addCommandScenario(GameActions.GameFinished.of(round.newBalance, round.winSum, round.betSum, interactor.bonus.bonusType, round.status))
        }
    }

    /**
     * The play button shows while at least one suit is selected.
     */
    private fun setSuits(suits: List<DownloadVideoBackgroundEvent>) =
        state.update { it.copy(suits = suits, showPlayButton = suits.any(DownloadVideoBackgroundEvent::selected)) }

    private fun play(betSum: Double, accountId: Long) {
        if (state.value.gameInProgress) return
        val suits = state.value.suits.filter { it.selected }.map { it.suit }
        // With no suit staked, only a SelectSuit event is sent and no request is made.
        if (suits.isEmpty()) return run { events.trySend(Event.SelectSuit) }
        // Set before the coroutine starts, so a second tap is refused at once.
        state.update { it.copy(hideBottomPadding = true, gameInProgress = true) }
        viewModelScope.launch {
            runCatching {
                // This sits inside runCatching, so a failure of the start command also takes the
                // onFailure path.
                addCommandScenario(BaseGameCommand.GameStartedCommand)
                repository.play(accountId, betSum, suits, interactor.bonus.bonusId)
            }.onSuccess {
                round = it
                // The staked suits travel with the dice so the view can mark the matching dice.
                events.trySend(Event.Cubes(CubesModel(it.drawn, suits)))
            }.onFailure {
                // Clears progress so the player can change suits and play again.
                state.update { it.copy(hideBottomPadding = false, gameInProgress = false) }
                gameErrorUseCase(it)
            }
        }
    }

    private companion object {
        /**
         * The number of suits, indexed 0 to 5.
         */
        const val SUITS = 6
    }
}
