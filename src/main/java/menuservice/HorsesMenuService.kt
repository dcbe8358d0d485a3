/*
 * Retrofit GET of a horse race's statistic menu; each map entry becomes a query parameter, and
 * JvmSuppressWildcards keeps Any for Retrofit.
 */
package menuservice

import menuresponse.HorsesMenuResponse
import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The statistic menu of a horse race. */
interface HorsesMenuService {
    @GET("statisticGame/HorseRaces/Menu")
    suspend fun fetchMenu(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<HorsesMenuResponse>
}
