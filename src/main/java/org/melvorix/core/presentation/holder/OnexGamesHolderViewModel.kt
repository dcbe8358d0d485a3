/*
 * Links the holder screen to the shared GamesInteractor. At construction it starts the game with
 * the type and bonus taken from saved state, and it follows the interactor's commands for as long
 * as the view model lives. Commands that concern the holder become HolderEvents in a buffered
 * channel the fragment collects. The bet sum text and the answers to the unfinished-game dialog go
 * the other way, into the interactor.
 */
package org.melvorix.core.presentation.holder

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GameCommand
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.games_section.api.models.GameBonus

/**
 * The holder's side of a game screen: the bet sum typed into the bet panel, the lock of the panel
 * while a round runs, and the offer of an unfinished game.
 */
class OnexGamesHolderViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val interactor: GamesInteractor
) : ViewModel() {

    /**
     * UNLIMITED capacity means trySend in handleCommand does not fail for a full buffer, so events
     * wait while the fragment is not collecting.
     */
    private val events = Channel<HolderEvent>(Channel.UNLIMITED)

    init {
        // A missing type falls back to GAME_UNAVAILABLE and a missing bonus to GameBonus.empty(),
        // so startGame always gets both values.
        interactor.startGame(
            savedStateHandle.get<OneXGamesType>(OnexGamesHolderFragment.GAME_TYPE) ?: OneXGamesType.GAME_UNAVAILABLE,
            savedStateHandle.get<GameBonus>(OnexGamesHolderFragment.GAME_BONUS) ?: GameBonus.empty()
        )
        // Collection stops when viewModelScope is cleared.
        interactor.observeCommands().onEach(::handleCommand).launchIn(viewModelScope)
    }

    /**
     * receiveAsFlow shares the one channel, so each event goes to only one collector.
     */
    fun events(): Flow<HolderEvent> = events.receiveAsFlow()

    /** The bet panel is locked while this is true. */
    fun gameInProgress(): StateFlow<Boolean> = interactor.gameInProgress()

    fun onBetSumChanged(text: String) {
        // A comma decimal is accepted, so "1,5" becomes 1.5; text that still does not parse, such
        // as "" or "1.2.3", sets 0.0.
        interactor.setBetSum(text.replace(',', '.').toDoubleOrNull() ?: 0.0)
    }

    fun onUnfinishedGameContinue() = send(BaseGameCommand.ResumeUnfinishedGameCommand)

    fun onUnfinishedGameFinish() = send(BaseGameCommand.FinishUnfinishedGameCommand)

    private fun send(command: GameCommand) {
        // addCommand suspends, so each command is sent from its own coroutine in viewModelScope.
        viewModelScope.launch { interactor.addCommand(command) }
    }

    private fun handleCommand(command: GameCommand) {
        // Commands the holder does not react to fall through to else and are ignored.
        when (command) {
            is BaseGameCommand.UnfinishedGameLoadedCommand -> events.trySend(HolderEvent.ShowUnfinishedGameDialog)
            is BaseGameCommand.GameErrorCommand -> events.trySend(HolderEvent.ShowError(command.message))
            is GameActions.GameFinished -> events.trySend(HolderEvent.ShowEndGame)
            else -> Unit
        }
    }

    sealed interface HolderEvent {
        data object ShowUnfinishedGameDialog : HolderEvent
        data class ShowError(val message: String) : HolderEvent
        data object ShowEndGame : HolderEvent
    }
}
