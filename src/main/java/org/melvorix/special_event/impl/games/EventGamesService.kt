/*
 * Declares the Retrofit call for an event's games and the Gson models of its answer. Every field
 * is nullable with a null default, so absent JSON keys leave nulls for the callers to fill.
 */
package org.melvorix.special_event.impl.games

import com.google.gson.annotations.SerializedName
import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface EventGamesService {

    /** The event's games: in the line, live and finished. */
    @GET("SpecialEvent/Games")
    suspend fun fetchGames(
        @Query("eventId") eventId: Int,
        @Query("lng") language: String,
    ): ApiResponse<EventGamesResponse>
}

/**
 * Also the answer type of the line, live and history calls.
 */
class EventGamesResponse(@SerializedName("games") val games: List<EventGameResponse>? = null)

/**
 * One game; the repositories turn it into a PopularEvent, using 0 or empty for missing fields.
 */
class EventGameResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("sportId") val sportId: Long? = null,
    @SerializedName("sportName") val sportName: String? = null,
    @SerializedName("champId") val champId: Long? = null,
    @SerializedName("champName") val champName: String? = null,
    @SerializedName("team1") val team1: String? = null,
    @SerializedName("team2") val team2: String? = null,
    /** "line", "live" or "history". */
    @SerializedName("status") val status: String? = null,
    @SerializedName("startTime") val startTime: Long? = null,
    @SerializedName("score") val score: String? = null,
    @SerializedName("period") val period: String? = null,
    /** A played game's statistic. */
    @SerializedName("statistics") val statistics: List<EventGameStatisticResponse>? = null,
)

/**
 * One statistic row: a title and each team's value, and the repositories turn missing values into
 * 0.
 */
class EventGameStatisticResponse(
    @SerializedName("title") val title: String? = null,
    @SerializedName("team1") val team1: Int? = null,
    @SerializedName("team2") val team2: Int? = null,
)
