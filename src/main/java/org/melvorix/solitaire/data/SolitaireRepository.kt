/*
 * Calls the games server's solitaire endpoints: start a game with a bet, make a move, give up, and
 * fetch the unfinished game. Each repository method gets a token from TokenRefresher, passes it as
 * the Authorization header, and unwraps the ApiResponse with value(), so callers receive the game
 * model itself.
 */
package org.melvorix.solitaire.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import models.SolitaireGameModel
import org.melvorix.core.data.ApiResponse
import org.melvorix.core.data.GamePlayRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's solitaire: a bet deals the board, each move is checked and applied there. */
interface SolitaireApi {

    @POST("Games/Solitaire/Play")
    suspend fun play(@Header("Authorization") token: String, @Body request: GamePlayRequest): ApiResponse<SolitaireGameModel>

    @POST("Games/Solitaire/Move")
    suspend fun move(@Header("Authorization") token: String, @Body request: SolitaireMoveRequest): ApiResponse<SolitaireGameModel>

    @POST("Games/Solitaire/Capitulate")
    suspend fun capitulate(@Header("Authorization") token: String): ApiResponse<SolitaireGameModel>

    @GET("Games/Solitaire/Active")
    suspend fun active(@Header("Authorization") token: String): ApiResponse<SolitaireGameModel>
}

class SolitaireMoveRequest(@SerializedName("from") val from: Int, @SerializedName("to") val to: Int, @SerializedName("count") val count: Int)

class SolitaireRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    /**
     * A getter, so every call asks the generator for the service again.
     */
    private val api get() = serviceGenerator.getService(SolitaireApi::class)

    /**
     * The account, bet and bonus are sent as a GamePlayRequest.
     */
    suspend fun play(accountId: Long, betSum: Double, bonusId: Long): SolitaireGameModel =
        tokenRefresher.runWithToken { api.play(it, GamePlayRequest(accountId, betSum, bonusId)).value() }

    /**
     * Carries a move's from, to and count as given; any check of the move is left to the server.
     */
    suspend fun move(from: Int, to: Int, count: Int): SolitaireGameModel =
        tokenRefresher.runWithToken { api.move(it, SolitaireMoveRequest(from, to, count)).value() }

    suspend fun capitulate(): SolitaireGameModel = tokenRefresher.runWithToken { api.capitulate(it).value() }

    /** The unfinished game; the server refuses when there is none. */
    suspend fun active(): SolitaireGameModel = tokenRefresher.runWithToken { api.active(it).value() }
}
