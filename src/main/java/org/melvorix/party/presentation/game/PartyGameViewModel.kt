/*
 * Supplies the Party server calls that StepGameViewModel declares as overrides, and each one
 * builds a PartyApi request and returns the ApiResponse as it comes. Requests take the token they
 * are given.
 */
package org.melvorix.party.presentation.game

import androidx.lifecycle.SavedStateHandle
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import org.melvorix.core.data.ApiResponse
import org.melvorix.core.domain.StepGame
import org.melvorix.core.presentation.step.StepGameScenarios
import org.melvorix.core.presentation.step.StepGameViewModel
import org.melvorix.party.data.PartyApi
import org.melvorix.party.data.PartyBetRequest
import org.melvorix.party.data.PartyRequest
import org.melvorix.party.data.PartyStepRequest
import id.ServiceGenerator

/** Party: rows of closed cells, a spoiler behind one a row; the player opens a cell a row or takes the money. */
internal class PartyGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val serviceGenerator: ServiceGenerator,
    scenarios: StepGameScenarios
) : StepGameViewModel(scenarios) {

    /**
     * This is a function rather than a value, so getService runs on every call.
     */
    private val api: () -> PartyApi = { serviceGenerator.getService(PartyApi::class) }

    /**
     * The request takes its arguments in a different order: accountId, then betSum, then bonusId.
     */
    override suspend fun create(token: String, betSum: Double, accountId: Long, bonusId: Long): ApiResponse<StepGame> =
        api().makeBet(token, PartyBetRequest(accountId, betSum, bonusId))

    override suspend fun step(token: String, column: Int): ApiResponse<StepGame> = api().makeStep(token, PartyStepRequest(column))

    /**
     * PartyRequest has no fields and becomes an empty body.
     */
    override suspend fun takeMoney(token: String): ApiResponse<StepGame> = api().takeMoney(token, PartyRequest())

    override suspend fun activeGame(token: String): ApiResponse<StepGame> = api().activeGame(token, PartyRequest())

    /**
     * Party keeps nothing of a game between these calls.
     */
    override fun keep(game: StepGame) = Unit
}
