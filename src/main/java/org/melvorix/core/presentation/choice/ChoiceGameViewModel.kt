package org.melvorix.core.presentation.choice

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.melvorix.core.data.ChoiceGameRepository
import org.melvorix.core.data.ChoiceRound
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase

/**
 * A one-round game: the player picks an option (unless [pickRequired] is off, as on a slot), the
 * holder's bet button plays it for the bet sum, the server draws its own and settles the bet.
 */
class ChoiceGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: ChoiceGameRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    /** The game's name on the server. */
    var game: String = ""

    var pickRequired = true

    /** The game's own round, where it has one. */
    var gameRound: ChoiceRound? = null

    /** Where the game gathers several bets for one round, each bet goes here in place of being played. */
    var betTaken: ((choice: Int, betSum: Double) -> Unit)? = null

    private var accountId = 0L

    private val stateFlow = MutableStateFlow(State())
    val state: StateFlow<State> = stateFlow

    private val eventChannel = Channel<Unit>(Channel.UNLIMITED)
    /** The bet button was pressed before an option was picked. */
    val selectRequired: Flow<Unit> = eventChannel.receiveAsFlow()

    init {
        observeCommandUseCase()
            .onEach { if (it is BaseGameCommand.BetSetCommand) onBet(it.betSum, it.accountId) }
            .launchIn(viewModelScope)
    }

    fun select(choice: Int) {
        if (stateFlow.value.clickable) stateFlow.update { it.copy(choice = choice, result = null) }
    }

    private fun onBet(betSum: Double, accountId: Long) {
        val choice = stateFlow.value.choice ?: if (pickRequired) return run { eventChannel.trySend(Unit) } else 0
        this.accountId = accountId
        val take = betTaken
        if (take != null) take(choice, betSum) else play(betSum, accountId, choice)
    }

    /** Plays a round of [betSum] on the account of the last bet: the bets [betTaken] took, or a stake played again. */
    fun playOn(betSum: Double) = play(betSum, accountId, 0)

    private fun play(betSum: Double, accountId: Long, choice: Int) {
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable -> onError(throwable) }) {
            addCommandScenario(BaseGameCommand.GameStartedCommand)
            stateFlow.update { it.copy(clickable = false, result = null) }
            val bonus = interactor.bonus
            val round = gameRound?.invoke(accountId, betSum, choice, bonus) ?: repository.play(game, accountId, betSum, choice, bonus.bonusId)
            stateFlow.update { it.copy(clickable = true, result = Result(round.drawn, round.status, round.winSum, round.betSum)) }
            addCommandScenario(
                GameActions.GameFinished.of(round.newBalance, round.winSum, round.betSum, bonus.bonusType, round.status)
            )
        }
    }

    private fun onError(throwable: Throwable) {
        stateFlow.update { it.copy(clickable = true) }
        viewModelScope.launch { gameErrorUseCase(throwable) }
    }

    data class Result(val drawn: List<Int>, val status: StatusBetEnum, val winSum: Double, val betSum: Double = 0.0)

    data class State(val choice: Int? = null, val clickable: Boolean = true, val result: Result? = null)
}
