/*
 * Declares the two toto jackpot calls, fetching the current draw and placing a bet on it, with the
 * user's token sent as the Authorization header. The response classes map the JSON field names
 * through Gson's SerializedName. Text and list fields are nullable, so a missing field arrives as
 * null rather than failing.
 */
package org.melvorix.toto_jackpot.impl.data

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The toto draw and bets on it. */
interface TotoJackpotApi {
    @GET("Toto/Jackpot")
    suspend fun jackpot(@Header("Authorization") token: String): ApiResponse<JackpotResponse>

    /**
     * The body is a JSON object, built by the caller, not a typed request class.
     */
    @POST("Toto/MakeBet")
    suspend fun makeBet(@Header("Authorization") token: String, @Body body: JsonObject): ApiResponse<TotoBetResponse>
}

/**
 * The draw as the server sends it. The repository turns null text into empty strings and a null
 * match list into an empty one.
 */
class JackpotResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("title") val title: String?,
    @SerializedName("jackpot") val jackpot: Double,
    @SerializedName("start") val start: Long,
    @SerializedName("minBet") val minBet: Double,
    @SerializedName("open") val open: Boolean,
    @SerializedName("image") val image: ImageResponse?,
    @SerializedName("matches") val matches: List<MatchResponse>?,
)

/**
 * The draw picture's location on the image host. A missing picture leaves the whole field null.
 */
class ImageResponse(
    @SerializedName("source") val source: String?,
    @SerializedName("id") val id: Long,
    @SerializedName("format") val format: String?,
)

/**
 * One match of the draw. The repository keeps the matches in server order.
 */
class MatchResponse(
    @SerializedName("number") val number: Int,
    @SerializedName("champ") val champ: String?,
    @SerializedName("teamOne") val teamOne: String?,
    @SerializedName("teamTwo") val teamTwo: String?,
    @SerializedName("start") val start: Long,
)

/**
 * The result of a placed bet, including the balance after it.
 */
class TotoBetResponse(
    @SerializedName("betId") val betId: String?,
    @SerializedName("variants") val variants: Long,
    @SerializedName("sum") val sum: Double,
    @SerializedName("balance") val balance: Double,
    @SerializedName("currency") val currency: String?,
)
