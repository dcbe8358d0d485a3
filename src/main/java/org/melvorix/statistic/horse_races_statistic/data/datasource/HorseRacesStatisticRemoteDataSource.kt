/*
 * Fetches horse races statistics by sending a parameter map to HorseRacesStatisticService and
 * returning the ApiResponse as is, leaving unwrapping and mapping to the caller.
 */
package org.melvorix.statistic.horse_races_statistic.data.datasource

import horseracesapi.HorseRacesStatisticService
import horseracesresponse.HorseRacesStatisticResponse
import id.ServiceGenerator
import org.melvorix.core.data.ApiResponse

class HorseRacesStatisticRemoteDataSource(
    private val serviceGenerator: ServiceGenerator
) {

    // The service is obtained from the generator on every request.
    private val service: () -> HorseRacesStatisticService = { serviceGenerator.getService(HorseRacesStatisticService::class) }

    /**
     * The map is forwarded unchanged, so the caller must already have put every request parameter
     * in it.
     */
    suspend fun getStatistic(paramsMap: Map<String, Any>): ApiResponse<HorseRacesStatisticResponse> {
        return service.invoke().getStatistic(paramsMap)
    }
}
