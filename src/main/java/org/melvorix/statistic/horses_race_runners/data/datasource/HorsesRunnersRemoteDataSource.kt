/*
 * Fetches a race's runners from a HorsesRunnersService, passing the caller's parameter map through
 * unchanged.
 */
package org.melvorix.statistic.horses_race_runners.data.datasource

import id.ServiceGenerator
import org.melvorix.core.data.ApiResponse
import runnersresponse.HorsesRunnersResponse
import runnersservice.HorsesRunnersService

class HorsesRunnersRemoteDataSource(
    private val serviceGenerator: ServiceGenerator
) {

    /**
     * Runs getService on every fetch instead of holding one instance created at construction.
     */
    private val service: () -> HorsesRunnersService = { serviceGenerator.getService(HorsesRunnersService::class) }

    suspend fun fetchRunners(paramsMap: Map<String, Any>): ApiResponse<HorsesRunnersResponse> = service().fetchRunners(paramsMap)
}
