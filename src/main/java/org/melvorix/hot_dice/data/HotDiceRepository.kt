package org.melvorix.hot_dice.data

import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import org.melvorix.core.data.GamePlayRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import state.GameState

/** The games server's Hot Dice: a bet opens a ladder, each roll climbs it or ends the game, the money is taken at any step. */
interface HotDiceApi {

    @POST("Games/HotDice/Play")
    suspend fun play(@Header("Authorization") token: String, @Body request: GamePlayRequest): ApiResponse<GameState>

    @POST("Games/HotDice/Roll")
    suspend fun roll(@Header("Authorization") token: String): ApiResponse<GameState>

    @POST("Games/HotDice/Take")
    suspend fun take(@Header("Authorization") token: String): ApiResponse<GameState>

    @GET("Games/HotDice/Active")
    suspend fun active(@Header("Authorization") token: String): ApiResponse<GameState>
}

class HotDiceRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    private val api get() = serviceGenerator.getService(HotDiceApi::class)

    suspend fun play(accountId: Long, betSum: Double, bonusId: Long): GameState =
        tokenRefresher.runWithToken { api.play(it, GamePlayRequest(accountId, betSum, bonusId)).value() }

    suspend fun roll(): GameState = tokenRefresher.runWithToken { api.roll(it).value() }

    suspend fun take(): GameState = tokenRefresher.runWithToken { api.take(it).value() }

    /** The unfinished game; the server refuses when there is none. */
    suspend fun active(): GameState = tokenRefresher.runWithToken { api.active(it).value() }
}
