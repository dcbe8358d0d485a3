/*
 * Runs a scratch round on top of the holder's bet command. A bet calls buy, which fetches the
 * ticket and fills the state with covered items. makeAction uncovers items one at a time; when
 * none is left covered, it clears the ticket and reports the finish with the ticket's amounts. The
 * ticket field is the guard: while it is set, new bets are ignored, and while it is null, taps do
 * nothing.
 */
package org.melvorix.scratch_lottery.presentation.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.melvorix.core.data.ChoiceGameRepository
import org.melvorix.core.data.ChoiceResponse
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.scratch_lottery.presentation.adapter.ScratchLotteryItem

/**
 * The holder's bet buys a ticket from the server (its fields' prizes drawn there); the player scratches the fields one
 * by one and, once all are open, the round ends with what the largest group of alike prizes paid.
 */
class ScratchLotteryGameViewModel @Inject constructor(
    private val repository: ChoiceGameRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    data class GameState(
        val items: List<ScratchLotteryItem> = emptyList(),
        val isLoading: Boolean = false,
        val isMessageVisible: Boolean = true
    )

    private val state = MutableStateFlow(GameState())
    val gameState: StateFlow<GameState> = state

    private var ticket: ChoiceResponse? = null

    init {
        observeCommandUseCase()
            .onEach { if (it is BaseGameCommand.BetSetCommand) buy(it.betSum, it.accountId) }
            .launchIn(viewModelScope)
    }

    /** Scratches the field at [position]; the last one ends the round. */
    fun makeAction(position: Int) {
        val ticket = ticket ?: return
        // Rebuilds the whole item list so the StateFlow emits a new value. A position outside the
        // list changes nothing.
        state.update { it.copy(items = it.items.mapIndexed { index, item -> if (index == position) item.copy(scratched = true) else item }) }
        if (state.value.items.any { !it.scratched }) return
        // Cleared before the finish command launches, so a later bet can buy a new ticket. The
        // local val still holds this ticket's amounts.
        this.ticket = null
        state.update { it.copy(isMessageVisible = true) }
        viewModelScope.launch {
            addCommandScenario(GameActions.GameFinished.of(ticket.newBalance, ticket.winSum, ticket.betSum, interactor.bonus.bonusType, ticket.status))
        }
    }

    private fun buy(betSum: Double, accountId: Long) {
        // Drops a second bet while a ticket is open or a purchase is still running.
        if (ticket != null || state.value.isLoading) return
        state.value = GameState(isLoading = true, isMessageVisible = false)
        viewModelScope.launch {
            runCatching {
                addCommandScenario(BaseGameCommand.GameStartedCommand)
                // Play is requested only after the started command is added. If either call
                // throws, the failure branch resets the state to its defaults and passes the error
                // on.
                repository.play(GAME, accountId, betSum, 0, interactor.bonus.bonusId)
            }.onSuccess { drawn ->
                ticket = drawn
                state.value = GameState(items = drawn.drawn.map { ScratchLotteryItem(it, scratched = false) }, isMessageVisible = false)
            }.onFailure {
                state.value = GameState()
                gameErrorUseCase(it)
            }
        }
    }

    private companion object {
        const val GAME = "ScratchLottery"
    }
}
