package org.melvorix.card_odds.presentation.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.melvorix.card_odds.data.CardOddsGame
import org.melvorix.card_odds.data.CardOddsRepository
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameCommand
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.core.domain.usecases.UnfinishedGameLoadedScenario

/**
 * Card Odds: the holder's bet turns a card; each guess on the next card (higher, lower, the same rank, red, black)
 * at its coefficient multiplies the win or loses it; the player completes the game to take the win. An unfinished
 * game is offered back through the holder; declining it completes it.
 */
class CardOddsGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: CardOddsRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    val unfinishedGameLoadedScenario: UnfinishedGameLoadedScenario,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    /** The game (null before the bet) and whether a request runs. */
    data class State(val game: CardOddsGame? = null, val loading: Boolean = false)

    private val state = MutableStateFlow(State())
    private var unfinished: CardOddsGame? = null

    init {
        observeCommandUseCase().onEach(::handleCommand).launchIn(viewModelScope)
        viewModelScope.launch {
            unfinished = runCatching { repository.currentGame() }.getOrNull() ?: return@launch
            unfinishedGameLoadedScenario(unfinished!!.betSum)
        }
    }

    fun getState(): Flow<State> = state

    suspend fun handleCommand(command: GameCommand) {
        when (command) {
            is BaseGameCommand.BetSetCommand -> playIfPossible(command)
            BaseGameCommand.ResumeUnfinishedGameCommand -> unfinished?.let { state.value = State(it) }
            BaseGameCommand.FinishUnfinishedGameCommand -> completeGame()
            else -> Unit
        }
    }

    private fun playIfPossible(bet: BaseGameCommand.BetSetCommand) {
        if (state.value.game?.active == true) return
        request(::handleGameError) {
            addCommandScenario(BaseGameCommand.GameStartedCommand)
            repository.playGame(bet.accountId, bet.betSum, interactor.bonus.bonusId)
        }
    }

    /** A guess on the next card: 0 higher, 1 lower, 2 the same rank, 3 red, 4 black. */
    fun sendAction(choice: Int) {
        if (state.value.game?.active == true && !state.value.loading) request(::handleCardOddsError) { repository.sendAction(choice) }
    }

    fun completeGame() {
        if (!state.value.loading) request(::handleCardOddsError) { repository.completeGame() }
    }

    private fun request(onError: (Throwable) -> Unit, call: suspend () -> CardOddsGame) {
        state.value = state.value.copy(loading = true)
        viewModelScope.launch {
            runCatching { call() }.onSuccess { game ->
                state.value = State(game)
                if (!game.active) finish(game)
            }.onFailure(onError)
        }
    }

    private suspend fun finish(game: CardOddsGame) {
        unfinished = null
        addCommandScenario(
            BaseGameCommand.AddCommandParams(interactor.bonus.bonusType, game.sum, game.status, true, game.sum / game.betSum, game.id, null)
        )
    }

    /** The bet was refused: back to the bet. */
    fun handleGameError(error: Throwable) {
        viewModelScope.launch { gameErrorUseCase(error) }
        state.value = State()
    }

    /** A guess or the completion was refused: the game stays, the player tries again. */
    fun handleCardOddsError(error: Throwable) {
        viewModelScope.launch { gameErrorUseCase(error) }
        state.value = state.value.copy(loading = false)
    }
}
