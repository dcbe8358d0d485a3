/*
 * Forwards the four game requests (create game, make step, take money, make bet) to a network API
 * service, passing the token and request body through unchanged and returning the service's
 * ApiResult. No state is kept between calls, and no call order is required here. Each call asks
 * the generator for the service again.
 */
package org.melvorix.dragons_gold.data.repositories.data_sources

import com.melvorix.onexcore.data.errors.ErrorsCode
import network.ServiceGenerator
import services.DragonsGoldApiService
import requests.DragonsGoldBetRequest
import requests.DragonsGoldGameRequest
import requests.DragonsGoldStepRequest
import requests.DragonsGoldTakeRequest
import responses.DragonsGoldResponse
import org.melvorix.core.data.ApiResult

class DragonsGoldRemoteDataSource(
    private val serviceGenerator: ServiceGenerator,
) {
    /**
     * This is a lambda rather than a stored value, so getService runs on every request instead of
     * once at construction.
     */
    private val apiService: () -> DragonsGoldApiService = {
        serviceGenerator.getService(DragonsGoldApiService::class)
    }

    suspend fun createGame(
        token: String,
        dragonsGoldRequest: DragonsGoldGameRequest,
    ): ApiResult<DragonsGoldResponse, out ErrorsCode> {
        return apiService().createGame(token, dragonsGoldRequest)
    }

    suspend fun makeStep(
        token: String,
        baseBonusRequest: DragonsGoldStepRequest,
    ): ApiResult<DragonsGoldResponse, out ErrorsCode> {
        return apiService().makeStep(token, baseBonusRequest)
    }

    suspend fun takeMoney(
        token: String,
        baseBonusRequest: DragonsGoldTakeRequest,
    ): ApiResult<DragonsGoldResponse, out ErrorsCode> {
        return apiService().takeMoney(token, baseBonusRequest)
    }

    suspend fun makeBet(
        token: String,
        baseBonusRequest: DragonsGoldBetRequest,
    ): ApiResult<DragonsGoldResponse, out ErrorsCode> {
        return apiService().makeBet(token, baseBonusRequest)
    }
}
