/*
 * Retrofit call for a horse race's runners, wrapped in ApiResponse.
 */
package runnersservice

import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.QueryMap
import runnersresponse.HorsesRunnersResponse

/** The runners of a horse race. */
interface HorsesRunnersService {
    @GET("statisticGame/HorseRaces/Runners")
    suspend fun fetchRunners(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<HorsesRunnersResponse>
}
