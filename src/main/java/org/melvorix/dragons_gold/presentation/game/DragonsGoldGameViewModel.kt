/*
 * Plugs Dragon's Gold into the shared step-game view model. Each hook the base class calls (bet,
 * step, take money, load the active game) becomes one request to the remote data source, carrying
 * the user's token. keep saves a game into the result store.
 */
package org.melvorix.dragons_gold.presentation.game

import androidx.lifecycle.SavedStateHandle
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import org.melvorix.core.domain.StepGame
import org.melvorix.core.presentation.step.StepGameScenarios
import org.melvorix.core.presentation.step.StepGameViewModel
import org.melvorix.dragons_gold.data.repositories.data_sources.DragonsGoldRemoteDataSource
import org.melvorix.dragons_gold.data.repositories.data_sources.DragonsGoldResultStore
import requests.DragonsGoldBetRequest
import requests.DragonsGoldGameRequest
import requests.DragonsGoldStepRequest
import requests.DragonsGoldTakeRequest

/** Dragon's Gold: rows of three chests, a dragon in one; the player climbs or takes the money. */
class DragonsGoldGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val dataSource: DragonsGoldRemoteDataSource,
    private val resultStore: DragonsGoldResultStore,
    scenarios: StepGameScenarios
) : StepGameViewModel(scenarios) {

    /**
     * The stake, account and bonus go into one bet request; the token travels apart as the call's
     * first argument.
     */
    override suspend fun create(token: String, betSum: Double, accountId: Long, bonusId: Long) =
        dataSource.makeBet(token, DragonsGoldBetRequest(accountId, betSum, bonusId))

    /**
     * column is the chest picked in the current row, sent as it stands.
     */
    override suspend fun step(token: String, column: Int) = dataSource.makeStep(token, DragonsGoldStepRequest(column))

    override suspend fun takeMoney(token: String) = dataSource.takeMoney(token, DragonsGoldTakeRequest())

    override suspend fun activeGame(token: String) = dataSource.createGame(token, DragonsGoldGameRequest())

    override fun keep(game: StepGame) = resultStore.setResult(game)

    fun handleDragonGoldError(throwable: Throwable) = handleGameError(throwable)
}
