/*
 * Retrofit endpoint that fetches an event's stadiums, sending event id, language, ref and country
 * as query parameters and wrapping the reply in ApiResponse.
 */
package stadiumservice

import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query
import stadiumresponse.StadiumResponse

interface StatisticStadiumsService {

    @GET("SpecialEvent/Stadiums")
    suspend fun fetchStadiums(
        @Query("eventId") eventId: Int,
        @Query("lng") language: String,
        @Query("ref") refId: Int,
        @Query("country") countryId: Int,
    ): ApiResponse<StadiumResponse>
}
