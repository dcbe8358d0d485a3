/*
 * Forwards rate and bonus requests, each paired with a token, straight to SattaMatkaApiService and
 * returns its ApiResult unchanged.
 */
package org.melvorix.satta_matka.data.repositories.data_sources

import api.SattaMatkaApiService
import com.melvorix.onexcore.data.errors.ErrorsCode
import id.ServiceGenerator
import models.BaseBonusRequest
import models.BaseRequest
import models.BonusResponse
import org.melvorix.core.data.ApiResult

class SattaMatkaRemoteDataSource(
    private val serviceGenerator: ServiceGenerator,
) {

    /**
     * Each invocation calls getService again, so the service is looked up per request rather than
     * held in a field.
     */
    private val sattaMatkaApiService: () -> SattaMatkaApiService = {
        serviceGenerator.getService(SattaMatkaApiService::class)
    }


    suspend fun getRates(token: String,  baseRequest: BaseRequest): ApiResult<List<Double>, ErrorsCode> =
        sattaMatkaApiService().getRates(token, baseRequest)

    suspend fun loadBonusInfo(token: String, baseBonusRequest: BaseBonusRequest): ApiResult<BonusResponse, ErrorsCode> =
        sattaMatkaApiService().loadBonusInfo(token, baseBonusRequest)
}
