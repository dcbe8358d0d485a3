/*
 * Runs one Crystal game per bet and reports it to the view through a queue of events. A bet comes
 * either from the public play, which reads the sum and account from the interactor, or from a
 * BetSetCommand on the command stream. Both paths reach the private play, where the playing flag
 * lets only one request run at a time. A finished game is kept so initGame can replay it when the
 * field is drawn again. Failures clear the flag and are passed to the error use case.
 */
package org.melvorix.crystal.presentation.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import models.GameModel
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.crystal.data.CrystalRepository

/**
 * A bet (the field's play button or the holder's bet button) plays one game on the server: rows of crystals fall
 * while a row pays, each round's coefficient is listed and the final sum shown. A field drawn again shows the last game.
 */
class CrystalGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: CrystalRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    sealed interface Event {
        class ShowGame(val gameModel: GameModel, val currencySymbol: String) : Event
        class FinalSum(val finalSum: Double) : Event
        object ResetGame : Event
        class UpdateGame(val gameModel: GameModel, val gameInProcess: Boolean) : Event
        object ShowPreviewField : Event
    }

    /**
     * Unlimited capacity, so trySend does not drop an event while no one collects; receiveAsFlow
     * hands each event to a single collector.
     */
    private val channel = Channel<Event>(Channel.UNLIMITED)
    val events: Flow<Event> = channel.receiveAsFlow()

    /**
     * Set only on success, so a failed bet leaves the previous game to be replayed.
     */
    private var game: GameModel? = null
    private var playing = false

    init {
        observeCommandUseCase()
            .onEach { if (it is BaseGameCommand.BetSetCommand) play(it.betSum, it.accountId) }
            .launchIn(viewModelScope)
    }

    fun initGame() {
        // With no finished game, only ShowPreviewField is sent.
        val game = game ?: return run { channel.trySend(Event.ShowPreviewField) }
        channel.trySend(Event.UpdateGame(game, playing))
        channel.trySend(Event.FinalSum(game.winSum))
    }

    fun play() = play(interactor.betSum(), interactor.activeBalance().value.id)

    private fun play(betSum: Double, accountId: Long) {
        // A second bet while one is in flight is ignored, whether it comes from the button or from
        // a command.
        if (playing) return
        playing = true
        // Sent before the request starts, so the view clears the last game while the new one
        // loads.
        channel.trySend(Event.ResetGame)
        viewModelScope.launch {
            runCatching {
                // Inside runCatching, so a failure here also clears playing and reaches the error
                // use case.
                addCommandScenario(BaseGameCommand.GameStartedCommand)
                repository.play(accountId, betSum, interactor.bonus.bonusId)
            }.onSuccess {
                // Stored before the events are sent, so an initGame that runs afterwards replays
                // this game.
                game = it
                playing = false
                channel.trySend(Event.ShowGame(it, interactor.activeBalance().value.currencySymbol))
                channel.trySend(Event.FinalSum(it.winSum))
                addCommandScenario(GameActions.GameFinished.of(it.newBalance, it.winSum, it.betSum, interactor.bonus.bonusType, it.status))
            }.onFailure {
                playing = false
                gameErrorUseCase(it)
            }
        }
    }
}
