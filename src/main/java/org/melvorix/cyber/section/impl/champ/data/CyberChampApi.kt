package org.melvorix.cyber.section.impl.champ.data

import org.melvorix.core.data.ApiResponse
import org.melvorix.popular.impl.data.PopularEvent
import retrofit2.http.GET
import retrofit2.http.Query

/** A cyber championship's facts, as the server gives them. */
class CyberChampInfo(
    val hasDescription: Boolean = false,
    val shortName: String = "",
    /** The wide picture a tablet shows. */
    val represent: String = "",
    val logo: String = "",
)

/** A sport by its ids: its name. */
class SportSimple(val id: Long = 0, val subSportId: Long = 0, val name: String = "")

interface CyberChampApi {
    @GET("CyberGames/Champ/Info")
    suspend fun info(@Query("champId") champId: Long): ApiResponse<CyberChampInfo>

    /** The championship's games, line and live, of page type [type] started within [filter] hours (0: all). */
    @GET("CyberGames/Champ/Games")
    suspend fun games(@Query("champId") champId: Long, @Query("type") type: Int, @Query("filter") filter: Int): ApiResponse<List<PopularEvent>>

    @GET("CyberGames/Sport")
    suspend fun sport(@Query("sportId") sportId: Long, @Query("subSportId") subSportId: Long): ApiResponse<SportSimple>
}
