/*
 * Sends a lottery play request to the remote LotteryApi and returns its response, passing the
 * authorization string and request body through unchanged.
 */
package org.melvorix.bonus_games.impl.lottery.data.data_sources

import id.ServiceGenerator
import lotteryapi.LotteryApi
import lotterynetwork.LotteryRequest
import lotterynetwork.LotteryResponse

class LotteryRemoteDataSource(
    private val serviceGenerator: ServiceGenerator
) {
    // The API service is obtained from the generator on every call.
    private val service: () -> LotteryApi = { serviceGenerator.getService(LotteryApi::class) }

    /**
     * Suspends until the network call finishes; any failure propagates to the caller.
     */
    suspend fun play(authorization: String, request: LotteryRequest): LotteryResponse {
        return service().play(authorization, request)
    }
}
