/*
 * Retrofit call for a team's squad; the query parameters arrive as one map, so the caller chooses
 * every name and value.
 */
package teamsquadapi

import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.QueryMap
import teamsquadresponse.TeamSquadResponse

/** A team's players, by championship. */
interface TeamSquadService {
    @GET("statisticGame/Team/Squad")
    suspend fun getTeamSquad(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<TeamSquadResponse>
}
