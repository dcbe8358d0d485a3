/*
 * Retrofit calls for an event's games by state, all answered with EventGamesResponse. Each call
 * takes the language; line and live also take a country and a cfView value, and history takes a
 * date range as strings.
 */
package org.melvorix.special_event.impl.main.data.eventgames

import org.melvorix.core.data.ApiResponse
import org.melvorix.special_event.impl.games.EventGamesResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The event's games by state: coming (line), being played (live) and played (history). */
interface EventGamesStreamsService {

    /**
     * Line and live differ only in their path.
     */
    @GET("SpecialEvent/Line")
    suspend fun fetchLine(
        @Query("eventId") eventId: Int,
        @Query("country") countryId: Int,
        @Query("cfView") coefView: Int,
        @Query("lng") language: String,
    ): ApiResponse<EventGamesResponse>

    @GET("SpecialEvent/Live")
    suspend fun fetchLive(
        @Query("eventId") eventId: Int,
        @Query("country") countryId: Int,
        @Query("cfView") coefView: Int,
        @Query("lng") language: String,
    ): ApiResponse<EventGamesResponse>

    /**
     * Takes dateFrom and dateTo as text; their format is up to the caller.
     */
    @GET("SpecialEvent/History")
    suspend fun fetchHistory(
        @Query("eventId") eventId: Int,
        @Query("country") countryId: Int,
        @Query("dateFrom") dateStart: String,
        @Query("dateTo") dateEnd: String,
        @Query("lng") language: String,
    ): ApiResponse<EventGamesResponse>
}
