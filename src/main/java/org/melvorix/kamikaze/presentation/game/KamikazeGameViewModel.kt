/*
 * Supplies the four server calls that StepGameViewModel needs. Each Kamikaze answer is turned into
 * an ApiResponse<StepGame>, and the raw result is kept for the fragment to draw from.
 */
package org.melvorix.kamikaze.presentation.game

import androidx.lifecycle.SavedStateHandle
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import org.melvorix.core.data.ApiResponse
import org.melvorix.core.data.ApiResult
import org.melvorix.core.domain.StepGame
import org.melvorix.core.presentation.step.StepGameScenarios
import org.melvorix.core.presentation.step.StepGameViewModel
import org.melvorix.kamikaze.data.KamikazeRepository
import rs0.KamikazeGameResult

/** Kamikaze: points of four cells, a bomb under one; the player flies on point by point or takes the money. */
class KamikazeGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: KamikazeRepository,
    scenarios: StepGameScenarios
) : StepGameViewModel(scenarios) {

    /** The server's latest answer, which [state] shows as a step game. */
    var result: KamikazeGameResult? = null
        private set

    /**
     * The account id and bet sum are passed on in makeBet's own parameter order.
     */
    override suspend fun create(token: String, betSum: Double, accountId: Long, bonusId: Long) =
        kamikaze { repository.makeBet(token, accountId, betSum, bonusId) }

    override suspend fun step(token: String, column: Int) = kamikaze { repository.makeStep(token, column) }

    override suspend fun takeMoney(token: String) = kamikaze { repository.takeMoney(token) }

    override suspend fun activeGame(token: String) = kamikaze { repository.activeGame(token) }

    override fun keep(game: StepGame) = Unit

    private suspend fun kamikaze(call: suspend () -> ApiResponse<KamikazeGameResult>): ApiResponse<StepGame> {
        val answer = call()
        // Only non-null data replaces result, so a failed answer leaves the previous game's result
        // in place.
        answer.data?.let { result = it }
        // The success flag, error and error code are copied unchanged; the data is null when the
        // answer had none.
        return ApiResult(answer.data?.toStepGame(), answer.success, answer.error, answer.errorCode)
    }
}
