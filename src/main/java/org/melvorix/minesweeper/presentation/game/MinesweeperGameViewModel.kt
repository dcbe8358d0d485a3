/*
 * Connects the shared step-game flow to the Minesweeper server. Creating a game, stepping to a
 * column, taking the money and asking for the active game each map to one request of the remote
 * data source. Every game the base class keeps is stored in the result holder.
 */
package org.melvorix.minesweeper.presentation.game

import androidx.lifecycle.SavedStateHandle
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import model.GameResult
import org.melvorix.core.presentation.step.StepGameScenarios
import org.melvorix.core.presentation.step.StepGameViewModel
import org.melvorix.minesweeper.data.repositories.data_sources.GameResultHolder
import org.melvorix.minesweeper.data.repositories.data_sources.MinesweeperRemoteDataSource
import request.BonusRequest
import request.BonusRequestOne
import request.BonusRequestThree
import request.BonusRequestTwo

/** Minesweeper: rows of four cells, a mine under one; the player climbs or takes the money. */
class MinesweeperGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val dataSource: MinesweeperRemoteDataSource,
    private val resultHolder: GameResultHolder,
    scenarios: StepGameScenarios
) : StepGameViewModel(scenarios) {

    override suspend fun create(token: String, betSum: Double, accountId: Long, bonusId: Long) = run {
        // The reset happens before the bet request is sent, so the holder is cleared even when
        // that request throws.
        resultHolder.reset()
        dataSource.requestFirstBonus(token, BonusRequest(accountId, betSum, bonusId))
    }

    /**
     * The step request carries only the chosen column. No row or action number is sent.
     */
    override suspend fun step(token: String, column: Int) = dataSource.requestSecondBonus(token, BonusRequestOne(column))

    override suspend fun takeMoney(token: String) = dataSource.requestThirdBonus(token, BonusRequestTwo())

    override suspend fun activeGame(token: String) = dataSource.requestFourthBonus(token, BonusRequestThree())

    /**
     * Each call overwrites the held result, so only the last game handed over by the base class
     * stays in the holder.
     */
    override fun keep(game: GameResult) {
        resultHolder.result = game
    }

    /**
     * Passes the throwable unchanged to the base class's error handling.
     */
    fun handleMinesweeperError(throwable: Throwable) = handleGameError(throwable)
}
