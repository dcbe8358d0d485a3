/*
 * Listens for bet commands on the shared command stream, starts a roll through the repository, and
 * passes the dice and the way to the board. When the board reports it has lit the whole way, the
 * repository's last result is applied: new cells, the win line, the puzzle dialog, and a result
 * command sent back to the stream. loaderState is true from the bet until the way is done or the
 * roll fails. It also acts as a guard: bets that arrive while it is true are dropped. The board is
 * loaded once the layout is ready.
 */
package org.melvorix.games_mania.presentation.game

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import gamesmaniadomain.GamesManiaResult
import gamesmaniamodels.GameInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import models.SelectedCell
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameCommand
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.games_mania.data.repository.GamesManiaRepository

/**
 * Games Mania: the board is a ring of cells (prizes and puzzle pieces) the player's chip walks round. The holder's
 * bet rolls two dice; the chip's way is lit cell by cell, and where it stops pays its prize; the last puzzle piece
 * completes the puzzle, which pays its bonus (the puzzle dialog).
 */
class GamesManiaGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: GamesManiaRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    /**
     * Cells and visibility are held together, so a change to either is one emission to the
     * fragment.
     */
    data class GameState(val cells: List<GameInfo> = emptyList(), val boardVisible: Boolean = false)

    private val gameState = MutableStateFlow(GameState())
    private val diceState = MutableStateFlow<List<Int>>(emptyList())
    private val wayState = MutableStateFlow<List<Int>>(emptyList())
    private val bonusWayState = MutableStateFlow<GamesManiaResult?>(null)
    private val loaderState = MutableStateFlow(false)
    private val puzzleDialogState = MutableStateFlow(false)

    init {
        observeCommandUseCase().onEach(::handleCommand).launchIn(viewModelScope)
    }

    fun getGameState(): Flow<GameState> = gameState

    fun getDiceState(): Flow<List<Int>> = diceState

    fun getWayState(): Flow<List<Int>> = wayState

    fun getBonusWayState(): Flow<GamesManiaResult?> = bonusWayState

    fun getLoaderState(): Flow<Boolean> = loaderState

    fun getPuzzleDialogState(): Flow<Boolean> = puzzleDialogState

    /** The board is laid out: the player's board is loaded. */
    fun onLayoutReady() {
        loaderState.value = true
        viewModelScope.launch {
            // On failure the cells stay as they were and the error goes to gameErrorUseCase. The
            // loader is cleared in either case.
            runCatching { repository.board() }
                .onSuccess { gameState.value = gameState.value.copy(cells = it) }
                .onFailure { gameErrorUseCase(it) }
            loaderState.value = false
        }
    }

    fun setBoardVisible(visible: Boolean) {
        gameState.value = gameState.value.copy(boardVisible = visible)
    }

    private suspend fun handleCommand(command: GameCommand) {
        // Only a BetSetCommand starts a roll, and only while no load or roll is running; all other
        // commands are dropped.
        if (command is BaseGameCommand.BetSetCommand && !loaderState.value) play(command)
    }

    private fun play(bet: BaseGameCommand.BetSetCommand) {
        loaderState.value = true
        // Clears the previous roll's dialog and win line before the new roll starts.
        puzzleDialogState.value = false
        bonusWayState.value = null
        viewModelScope.launch {
            runCatching {
                // Sent inside runCatching, so if it throws, the roll is never posted and the
                // failure path clears the loader.
                addCommandScenario(BaseGameCommand.GameStartedCommand)
                repository.play(bet.accountId, bet.betSum, interactor.bonus.bonusId)
            }.onSuccess { result ->
                val response = result.response ?: return@onSuccess
                diceState.value = response.dice
                // The loader stays on after success and is cleared in onCellsSelected once the
                // board has lit this way.
                wayState.value = response.way
            }.onFailure {
                loaderState.value = false
                gameErrorUseCase(it)
            }
        }
    }

    /** The board has lit the chip's way: the cell it stops on pays, the board shows the roll's result. */
    fun onCellsSelected(cells: List<SelectedCell>) {
        val result = repository.lastResult()
        val response = result.response ?: return
        // Only a report ending on the way's last cell is applied. For way [3, 4, 5], a report
        // ending on 4 is ignored.
        if (cells.lastOrNull()?.cell != response.way.last()) return
        // Emptied so that a next roll with an identical way still emits, because a state flow
        // drops a value equal to the current one.
        wayState.value = emptyList()
        gameState.value = gameState.value.copy(cells = response.cells)
        bonusWayState.value = result
        puzzleDialogState.value = response.puzzleCompleted
        loaderState.value = false
        viewModelScope.launch {
            // Reports the finished roll to the command stream with the bonus type, win sum,
            // status, coefficient and roll id.
            addCommandScenario(
                BaseGameCommand.AddCommandParams(
                    interactor.bonus.bonusType, result.winSum, result.status, true, response.coefficient, response.id, null
                )
            )
        }
    }

    fun onPuzzleDialogClosed() {
        puzzleDialogState.value = false
    }
}
