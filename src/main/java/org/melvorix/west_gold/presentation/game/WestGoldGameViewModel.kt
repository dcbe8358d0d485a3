/*
 * Supplies the West Gold request for each StepGameViewModel hook: starting a game, a step by
 * column, taking the money and fetching the active game. The latest game state is kept in the
 * state holder.
 */
package org.melvorix.west_gold.presentation.game

import androidx.lifecycle.SavedStateHandle
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import is4.AltBonusRequest
import is4.BaseBonusRequest
import is4.BonusRequest
import is4.WestGoldRequest
import ns4.WestGameState
import org.melvorix.core.presentation.step.StepGameScenarios
import org.melvorix.core.presentation.step.StepGameViewModel
import org.melvorix.west_gold.data.repositories.data_sources.WestGoldRemoteDataSource
import org.melvorix.west_gold.data.repositories.data_sources.WestGoldStateHolder

/** West Gold: rows of two cells, one holding the gold; the player climbs while finding it or takes the money. */
class WestGoldGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val dataSource: WestGoldRemoteDataSource,
    private val stateHolder: WestGoldStateHolder,
    scenarios: StepGameScenarios
) : StepGameViewModel(scenarios) {

    override suspend fun create(token: String, betSum: Double, accountId: Long, bonusId: Long) = run {
        // The holder is reset before the request, and columnsCount is read after that reset and
        // sent with the bet.
        stateHolder.reset()
        dataSource.makeWestGoldRequest(token, WestGoldRequest(accountId, betSum, bonusId, stateHolder.columnsCount))
    }

    override suspend fun step(token: String, column: Int) = dataSource.makeBonusRequest(token, BonusRequest(column))

    override suspend fun takeMoney(token: String) = dataSource.makeAltBonusRequest(token, AltBonusRequest())

    override suspend fun activeGame(token: String) = dataSource.makeBaseBonusRequest(token, BaseBonusRequest())

    override fun keep(game: WestGameState) {
        // In this class only keep writes to the holder; the other hooks return their responses to
        // the base class.
        stateHolder.result = game
    }

    /**
     * Public entry to the base class's handleGameError.
     */
    fun handleInGameError(throwable: Throwable) = handleGameError(throwable)
}
