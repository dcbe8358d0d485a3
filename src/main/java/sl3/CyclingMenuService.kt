/*
 * One Retrofit suspend GET. The language, game id, ref id and country id go as the lng, gameId,
 * ref and fcountry query parameters.
 */
package sl3

import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query
import ul3.CyclingMenuResponse

/** The statistic menu of a cycling race. */
interface CyclingMenuService {
    @GET("statisticGame/CyclingMenu")
    suspend fun getCyclingMenu(
        @Query("lng") lang: String,
        @Query("gameId") gameId: String,
        @Query("ref") refId: Int,
        @Query("fcountry") countryId: Int,
    ): ApiResponse<CyclingMenuResponse>
}
