/*
 * Declares the Retrofit calls for the Party game. Each call sends the token as the Authorization
 * header and gets a StepGame wrapped in ApiResponse back. PartyGameViewModel maps its create,
 * step, takeMoney and activeGame to these calls.
 */
package org.melvorix.party.data

import com.google.gson.annotations.SerializedName
import org.melvorix.core.data.ApiResponse
import org.melvorix.core.domain.StepGame
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's Party: the bet, the unfinished game, a step, taking the win. */
internal interface PartyApi {

    @POST("Games/Party/MakeBet")
    suspend fun makeBet(@Header("Authorization") token: String, @Body request: PartyBetRequest): ApiResponse<StepGame>

    /**
     * PartyGameViewModel calls this as activeGame, and it gets the game still in progress.
     */
    @POST("Games/Party/PlayBonusGame")
    suspend fun activeGame(@Header("Authorization") token: String, @Body request: PartyRequest): ApiResponse<StepGame>

    /**
     * The column is the cell chosen in the current row.
     */
    @POST("Games/Party/MakeBonusStep")
    suspend fun makeStep(@Header("Authorization") token: String, @Body request: PartyStepRequest): ApiResponse<StepGame>

    /**
     * Ends the game with the win reached so far.
     */
    @POST("Games/Party/TakeBonus")
    suspend fun takeMoney(@Header("Authorization") token: String, @Body request: PartyRequest): ApiResponse<StepGame>
}

/**
 * betSum here is the whole bet for the game.
 */
internal class PartyBetRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("bonusId") val bonusId: Long
)

/** The cell the player opens in the current row. */
internal class PartyStepRequest(@SerializedName("column") val column: Int)

/**
 * It has no fields, so Gson writes it as an empty JSON object for the calls that need no input.
 */
internal class PartyRequest
