/*
 * Fills the step game hooks of StepGameViewModel with Apple of Fortune server calls, each one
 * passing on the caller's token. Each game handed to keep goes to the shared result store. The
 * base class decides when each hook runs.
 */
package org.melvorix.apple_fortune.presentation.game

import androidx.lifecycle.SavedStateHandle
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import org.melvorix.apple_fortune.data.repositories.data_sources.AppleFortuneRemoteDataSource
import org.melvorix.apple_fortune.data.repositories.data_sources.AppleFortuneResultStore
import org.melvorix.core.domain.StepGame
import org.melvorix.core.presentation.step.StepGameScenarios
import org.melvorix.core.presentation.step.StepGameViewModel
import request.AppleFortuneBetRequest
import request.AppleFortuneBonusStepRequest
import request.AppleFortunePlayBonusRequest
import request.AppleFortuneTakeBonusRequest

/** Apple of Fortune: a row of apples a step, one rotten; the player climbs or takes the money. */
class AppleFortuneGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val dataSource: AppleFortuneRemoteDataSource,
    private val resultStore: AppleFortuneResultStore,
    scenarios: StepGameScenarios
) : StepGameViewModel(scenarios) {

    /**
     * The bet request carries the account, the stake and the bonus id exactly as given.
     */
    override suspend fun create(token: String, betSum: Double, accountId: Long, bonusId: Long) =
        dataSource.makeBet(token, AppleFortuneBetRequest(accountId, betSum, bonusId))

    /**
     * Only the chosen column is sent, together with the token.
     */
    override suspend fun step(token: String, column: Int) = dataSource.makeBonusStep(token, AppleFortuneBonusStepRequest(column))

    /**
     * The take request, like the play request below, is built with no fields of its own.
     */
    override suspend fun takeMoney(token: String) = dataSource.takeBonus(token, AppleFortuneTakeBonusRequest())

    override suspend fun activeGame(token: String) = dataSource.playBonusGame(token, AppleFortunePlayBonusRequest())

    override fun keep(game: StepGame) = resultStore.setResult(game)

    /**
     * Passes the error straight on to the base class's handleGameError.
     */
    fun handleAppleFortuneError(throwable: Throwable) = handleGameError(throwable)
}
