package service

import response.CurrentTimeResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's clock: the difference, in seconds, between it and the client's [currentTimeSeconds]. */
interface TimeService {
    @GET("MainFeed/GetTimeDiff")
    suspend fun getCurrentTime(@Query("clientTime") currentTimeSeconds: Long): CurrentTimeResponse
}
