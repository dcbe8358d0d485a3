/*
 * Declares the Retrofit endpoints of the bet-history service and the Gson shapes of their replies.
 * Each call takes the authorization token as a header and returns an ApiResponse wrapper. The
 * response classes match the JSON field by field through SerializedName, with nullable strings and
 * lists where the server may leave them out. BetResponse contains EventResponse, which contains
 * MarketResponse, and BetHistoryRepository maps all three into the history models.
 */
package org.melvorix.bethistory.data

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The betting server's history of the user's bets, and the check of a coupon by its number. */
interface BetHistoryApi {
    /**
     * The reply carries the toto name, which the coupon scanner uses as the toto segment's title.
     */
    @GET("BetHistory/Config")
    suspend fun config(@Header("Authorization") token: String): ApiResponse<ConfigResponse>

    /**
     * type is the name of a BetHistoryTypeModel. Retrofit leaves out a query parameter whose value
     * is null, so a call without a filter sends neither gameType nor betType.
     */
    @GET("BetHistory/Bets")
    suspend fun bets(
        @Header("Authorization") token: String,
        @Query("type") type: String,
        @Query("gameType") gameType: String?,
        @Query("betType") betType: String?,
    ): ApiResponse<List<BetResponse>>

    @GET("BetHistory/Bet")
    suspend fun bet(@Header("Authorization") token: String, @Query("id") id: Long): ApiResponse<BetResponse>

    /**
     * number is already trimmed by the caller. The repository expects an unknown number to be
     * refused.
     */
    @GET("BetHistory/Check")
    suspend fun check(
        @Header("Authorization") token: String,
        @Query("number") number: String,
        @Query("type") type: String,
    ): ApiResponse<BetResponse>

    /**
     * The server returns names, and the repository matches each one to an enum entry.
     */
    @GET("BetHistory/CasinoFilters")
    suspend fun casinoFilters(@Header("Authorization") token: String, @Query("type") type: String): ApiResponse<CasinoFiltersResponse>

    /**
     * The repository passes the returned Int through unchanged.
     */
    @POST("BetHistory/Hide")
    suspend fun hide(@Header("Authorization") token: String): ApiResponse<Int>

    /**
     * The repository builds the body: id as a string, type, coefSetting, and an events array of
     * gameId and betId pairs.
     */
    @POST("BetHistory/Edit")
    suspend fun edit(@Header("Authorization") token: String, @Body body: JsonObject): ApiResponse<BetResponse>
}

/**
 * Null when the server leaves it out. The repository turns that into "".
 */
class ConfigResponse(@SerializedName("totoName") val totoName: String?)

class CasinoFiltersResponse(
    @SerializedName("gameTypes") val gameTypes: List<String>?,
    @SerializedName("betTypes") val betTypes: List<String>?,
)

/**
 * If a primitive field is missing from the JSON, Gson leaves it at 0 or false. Only the nullable
 * fields show that something was absent.
 */
class BetResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("number") val number: String?,
    @SerializedName("kind") val kind: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("date") val date: Long,
    @SerializedName("sum") val sum: Double,
    @SerializedName("currency") val currency: String?,
    @SerializedName("coef") val coef: Double,
    @SerializedName("possibleWin") val possibleWin: Double,
    @SerializedName("winSum") val winSum: Double,
    @SerializedName("state") val state: String?,
    @SerializedName("editable") val editable: Boolean,
    @SerializedName("editTypes") val editTypes: List<String>?,
    @SerializedName("coefSetting") val coefSetting: Int,
    @SerializedName("events") val events: List<EventResponse>?,
)

/**
 * markets lists the event's other markets. Editing a coupon picks new ones from this list by
 * betId.
 */
class EventResponse(
    @SerializedName("gameId") val gameId: Long,
    @SerializedName("sportId") val sportId: Long,
    @SerializedName("champ") val champ: String?,
    @SerializedName("teamOne") val teamOne: String?,
    @SerializedName("teamTwo") val teamTwo: String?,
    @SerializedName("start") val start: Long,
    @SerializedName("betId") val betId: Long,
    @SerializedName("marketName") val marketName: String?,
    @SerializedName("coef") val coef: Double,
    @SerializedName("result") val result: String?,
    @SerializedName("score") val score: String?,
    @SerializedName("markets") val markets: List<MarketResponse>?,
)

/**
 * The betId is what edit sends back as an event's chosen market.
 */
class MarketResponse(
    @SerializedName("betId") val betId: Long,
    @SerializedName("name") val name: String?,
    @SerializedName("coef") val coef: Double,
)
