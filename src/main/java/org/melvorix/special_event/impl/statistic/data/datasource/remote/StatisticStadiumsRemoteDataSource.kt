/*
 * Thin remote source that passes the stadium request parameters unchanged to a generated service
 * and returns the raw ApiResponse, leaving mapping and caching to the repository.
 */
package org.melvorix.special_event.impl.statistic.data.datasource.remote

import org.melvorix.core.data.ApiResponse
import network.ServiceGenerator
import stadiumresponse.StadiumResponse
import stadiumservice.StatisticStadiumsService

class StatisticStadiumsRemoteDataSource(
    private val serviceGenerator: ServiceGenerator
) {
    /**
     * The lambda asks serviceGenerator for a service on every fetch rather than once at
     * construction.
     */
    private val service: () -> StatisticStadiumsService = {
        serviceGenerator.create(StatisticStadiumsService::class)
    }

    suspend fun fetchStadiums(
        eventId: Int,
        language: String,
        refId: Int,
        countryId: Int
    ): ApiResponse<StadiumResponse> =
        service().fetchStadiums(
            eventId = eventId,
            language = language,
            refId = refId,
            countryId = countryId,
        )
}
