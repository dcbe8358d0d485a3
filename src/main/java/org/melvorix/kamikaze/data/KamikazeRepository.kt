/*
 * Wraps KamikazeApi so callers pass plain values; it builds each request body from them.
 */
package org.melvorix.kamikaze.data

import network.ServiceGenerator
import org.melvorix.core.data.ApiResponse
import rs0.KamikazeGameResult

/** Kamikaze's server calls; each asks the generator for the service. */
class KamikazeRepository(private val serviceGenerator: ServiceGenerator) {

    /**
     * This is a lambda, so getService runs on every call rather than once.
     */
    private val api: () -> KamikazeApi = { serviceGenerator.getService(KamikazeApi::class) }

    suspend fun makeBet(token: String, accountId: Long, betSum: Double, bonusId: Long): ApiResponse<KamikazeGameResult> =
        api().makeBet(token, KamikazeBetRequest(accountId, betSum, bonusId))

    /**
     * activeGame and takeMoney both send an empty KamikazeRequest.
     */
    suspend fun activeGame(token: String): ApiResponse<KamikazeGameResult> = api().activeGame(token, KamikazeRequest())

    /**
     * The cell id is sent as the request's column.
     */
    suspend fun makeStep(token: String, cellId: Int): ApiResponse<KamikazeGameResult> = api().makeStep(token, KamikazeStepRequest(cellId))

    suspend fun takeMoney(token: String): ApiResponse<KamikazeGameResult> = api().takeMoney(token, KamikazeRequest())
}
