/*
 * Fetches a team's squad by handing a prepared query map to TeamSquadService and returning its
 * wrapped response as is.
 */
package org.melvorix.statistic.team.impl.team_squad.data.datasource

import id.ServiceGenerator
import org.melvorix.core.data.ApiResponse
import teamsquadapi.TeamSquadService
import teamsquadresponse.TeamSquadResponse

public class TeamSquadRemoteDataSource(private val serviceGenerator: ServiceGenerator) {
    /**
     * A lambda, so the service is requested from serviceGenerator on every fetch instead of being
     * held.
     */
    private val service: () -> TeamSquadService = {
        serviceGenerator.getService(TeamSquadService::class)
    }

    suspend fun fetchSquad(params: Map<String, Any>): ApiResponse<TeamSquadResponse> {
        return service().getTeamSquad(params)
    }
}
