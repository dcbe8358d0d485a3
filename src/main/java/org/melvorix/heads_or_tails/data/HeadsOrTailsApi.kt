/*
 * Retrofit calls to the games server for Heads or Tails. Each call passes the user token in the
 * Authorization header and returns the game as ApiResponse<GameResponse>, with the JSON fields
 * named by Gson annotations.
 */
package org.melvorix.heads_or_tails.data

import com.google.gson.annotations.SerializedName
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's coin toss. */
interface HeadsOrTailsApi {

    @POST("Games/HeadsOrTails/Play")
    suspend fun play(@Header("Authorization") token: String, @Body request: PlayRequest): ApiResponse<GameResponse>

    /**
     * Sends only the new side; no game id travels with it.
     */
    @POST("Games/HeadsOrTails/Raise")
    suspend fun raise(@Header("Authorization") token: String, @Body request: RaiseRequest): ApiResponse<GameResponse>

    @POST("Games/HeadsOrTails/Finish")
    suspend fun finish(@Header("Authorization") token: String): ApiResponse<GameResponse>

    /**
     * A GET with no body. The repository treats a GameNotAvailable error from this call as meaning
     * there is no open game.
     */
    @GET("Games/HeadsOrTails/Active")
    suspend fun activeGame(@Header("Authorization") token: String): ApiResponse<GameResponse>
}

/**
 * coinSide and mode carry enum constant names as text.
 */
class PlayRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("coinSide") val coinSide: String,
    @SerializedName("mode") val mode: String,
    @SerializedName("bonusId") val bonusId: Long
)

class RaiseRequest(@SerializedName("coinSide") val coinSide: String)

/**
 * The repository turns its text fields back into enums by name.
 */
class GameResponse(
    @SerializedName("coinSide") val coinSide: String,
    @SerializedName("status") val status: String,
    @SerializedName("mode") val mode: String,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("winSum") val winSum: Double,
    @SerializedName("newBalance") val newBalance: Double,
    @SerializedName("finished") val finished: Boolean
)
