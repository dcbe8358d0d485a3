/*
 * Forwards the four game actions (placing a bet, taking a bonus, making a bonus step and playing
 * the bonus game) to the game's API service, passing the token and request through unchanged.
 * Every call returns the service's ApiResult, which holds either a bonus response or an error
 * code. Callers branch on that result, since nothing here catches or maps errors.
 */
package org.melvorix.apple_fortune.data.repositories.data_sources

import api.AppleFortuneApiService
import com.melvorix.onexcore.data.errors.ErrorsCode
import id.ServiceGenerator
import request.AppleFortuneBetRequest
import request.AppleFortuneBonusStepRequest
import request.AppleFortunePlayBonusRequest
import request.AppleFortuneTakeBonusRequest
import response.AppleFortuneBonusResponse
import org.melvorix.core.data.ApiResult

class AppleFortuneRemoteDataSource(
    private val serviceGenerator: ServiceGenerator
) {

    /**
     * This is a lambda rather than a stored service, so getService runs on every request instead
     * of once at construction.
     */
    private val apiService: () -> AppleFortuneApiService = { serviceGenerator.getService(AppleFortuneApiService::class) }

    suspend fun makeBet(token: String, baseBonusRequest: AppleFortuneBetRequest): ApiResult<AppleFortuneBonusResponse, ErrorsCode> =
        apiService.invoke().makeBet(token, baseBonusRequest)

    suspend fun takeBonus(token: String, baseBonusRequest: AppleFortuneTakeBonusRequest): ApiResult<AppleFortuneBonusResponse, ErrorsCode> =
        apiService.invoke().takeBonus(token, baseBonusRequest)

    suspend fun makeBonusStep(token: String, baseBonusRequest: AppleFortuneBonusStepRequest): ApiResult<AppleFortuneBonusResponse, ErrorsCode> =
        apiService.invoke().makeBonusStep(token, baseBonusRequest)

    suspend fun playBonusGame(token: String, baseBonusRequest: AppleFortunePlayBonusRequest): ApiResult<AppleFortuneBonusResponse, ErrorsCode> =
        apiService.invoke().playBonusGame(token, baseBonusRequest)
}
