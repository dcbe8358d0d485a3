/*
 * Retrofit GET of a horse's record. The query parameters are passed as a map, and each entry
 * becomes one name=value pair.
 */
package horseracesapi

import horseracesresponse.HorseRacesStatisticResponse
import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** A horse's racing record. */
interface HorseRacesStatisticService {
    @GET("statisticGame/HorseRaces/Statistic")
    suspend fun getStatistic(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<HorseRacesStatisticResponse>
}
