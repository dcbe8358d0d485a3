package org.melvorix.feature.fin_bet.impl.data

import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.betting.core.coupon.data.BetServerException
import org.melvorix.core.data.ApiResponse
import org.melvorix.feature.fin_bet.impl.domain.model.FinBetInfoModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The betting server's financial bets: the instruments with their outcomes, the stake limits and the bets. */
interface FinBetApi {
    @GET("FinBet/Instruments")
    suspend fun instruments(): ApiResponse<List<FinInstrument>>

    @GET("FinBet/Limits")
    suspend fun limits(@Header("Authorization") token: String, @Query("instrumentId") instrumentId: Int): ApiResponse<FinBetLimits>

    @POST("FinBet/Bet")
    suspend fun makeBet(@Header("Authorization") token: String, @Body body: JsonObject): ApiResponse<FinBetResult>

    @POST("FinBet/PromoBet")
    suspend fun makePromoBet(@Header("Authorization") token: String, @Body body: JsonObject): ApiResponse<FinBetResult>
}

/** An instrument, its price now and its outcomes (higher or lower than the level at the close). */
class FinInstrument(val id: Int = 0, val name: String = "", val price: Double = 0.0, val outcomes: List<FinOutcome> = emptyList())

class FinOutcome(val name: String = "", val coef: Double = 0.0)

/** The stake limits, the step of the stake's buttons and the tax (percent of the net win). */
class FinBetLimits(val minBet: Double = 0.0, val maxBet: Double = 0.0, val step: Double = 0.0, val tax: Double = 0.0)

class FinBetResult(val betId: String = "", val sum: Double = 0.0, val possibleWin: Double = 0.0, val currency: String = "")

class FinBetRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private fun api() = serviceGenerator.getService(FinBetApi::class)

    private suspend fun <T> call(block: suspend FinBetApi.(String) -> ApiResponse<T>): T =
        tokenRefresher.runWithToken { token ->
            val response = api().block(token)
            if (!response.success) throw BetServerException(response.error.orEmpty(), response.errorCode)
            response.value()
        }

    suspend fun instruments(): List<FinInstrument> = call { instruments() }

    suspend fun limits(instrumentId: Int): FinBetLimits = call { limits(it, instrumentId) }

    /** Bets [sum] from [accountId] on [model]; [approved]: a second bet on the instrument was confirmed. */
    suspend fun makeBet(model: FinBetInfoModel, sum: Double, accountId: Long, coefView: Int, approved: Boolean): FinBetResult =
        call { makeBet(it, body(model, coefView).apply { addProperty("sum", sum); addProperty("accountId", accountId); addProperty("approved", approved) }) }

    /** A bet on [model] paid by [promoCode]. */
    suspend fun makePromoBet(model: FinBetInfoModel, promoCode: String, coefView: Int): FinBetResult =
        call { makePromoBet(it, body(model, coefView).apply { addProperty("promoCode", promoCode) }) }

    private fun body(model: FinBetInfoModel, coefView: Int) = JsonObject().apply {
        addProperty("instrumentId", model.instrumentId)
        addProperty("outcome", model.outcome)
        addProperty("coef", model.coef)
        addProperty("coefView", coefView)
    }
}
