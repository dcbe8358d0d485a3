/*
 * Retrofit endpoint for an event's medal table, filtered by discipline and localised by a language
 * code, with the reply wrapped in ApiResponse.
 */
package org.melvorix.special_event.impl.medal_statistic.data

import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface MedalStatisticService {

    /** [discipline] "" = all disciplines. */
    @GET("SpecialEvent/Medals")
    suspend fun fetchMedals(
        @Query("eventId") eventId: Int,
        @Query("discipline") discipline: String,
        @Query("lng") language: String,
    ): ApiResponse<MedalStatisticResponse>
}
