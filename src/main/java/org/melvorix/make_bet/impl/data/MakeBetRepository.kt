package org.melvorix.make_bet.impl.data

import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The betting server's quick bet on one outcome of an event. */
interface MakeBetApi {
    @GET("MakeBet/Details")
    suspend fun details(
        @Header("Authorization") token: String,
        @Query("gameId") gameId: Long,
        @Query("bet") bet: String,
    ): ApiResponse<BetDetails>

    @POST("MakeBet/Quick")
    suspend fun makeBet(@Header("Authorization") token: String, @Body body: JsonObject): ApiResponse<QuickBetResult>
}

/**
 * The outcome's coefficient now, the stake limits, whether promo codes can pay the bet, the tax (percent of the net
 * win) and the outcome's market id in the coupon (0: the coupon does not take it).
 */
class BetDetails(
    val coef: Double = 0.0, val minBet: Double = 0.0, val maxBet: Double = 0.0, val promo: Boolean = false,
    val tax: Double = 0.0, val betId: Long = 0,
)

class QuickBetResult(val betId: String = "", val coef: Double = 0.0, val sum: Double = 0.0, val possibleWin: Double = 0.0, val balance: Double = 0.0, val currency: String = "")

class MakeBetRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private fun api() = serviceGenerator.getService(MakeBetApi::class)

    suspend fun details(gameId: Long, bet: String): BetDetails =
        tokenRefresher.runWithToken { api().details(it, gameId, bet).value() }

    /** Bets [sum] from [accountId] on [bet] of [gameId] at the coefficient [coef] the user saw. */
    suspend fun makeBet(gameId: Long, bet: String, coef: Double, sum: Double, accountId: Long): QuickBetResult =
        tokenRefresher.runWithToken { token ->
            val body = JsonObject().apply {
                addProperty("gameId", gameId)
                addProperty("bet", bet)
                addProperty("coef", coef)
                addProperty("sum", sum)
                addProperty("accountId", accountId)
            }
            api().makeBet(token, body).value()
        }
}
