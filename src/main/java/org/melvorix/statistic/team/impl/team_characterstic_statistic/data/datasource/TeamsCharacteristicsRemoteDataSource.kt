/*
 * Fetches team characteristics from a remote service, passing a caller-built parameter map
 * straight through and returning the API response wrapper unchanged.
 */
package org.melvorix.statistic.team.impl.team_characterstic_statistic.data.datasource

import teamcharacteristicsservice.CharacteristicsService
import teamcharacteristicsresponse.CharacteristicsResponse
import id.ServiceGenerator
import org.melvorix.core.data.ApiResponse

class TeamsCharacteristicsRemoteDataSource(private val serviceGenerator: ServiceGenerator) {

    /**
     * Each invocation calls serviceGenerator.create, so this class holds no service instance
     * between requests.
     */
    private val service: () -> CharacteristicsService = {
        serviceGenerator.create(CharacteristicsService::class)
    }

    suspend fun getCharacteristics(params: Map<String, Any>): ApiResponse<CharacteristicsResponse> =
        service().getCharacteristics(params)
}
