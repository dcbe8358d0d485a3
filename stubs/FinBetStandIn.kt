/*
 * Stand-in for the financial bets part of the company's API server (not the real one): the
 * instruments with today's price and the two outcomes (higher or lower than the level at the
 * close) priced from how far the price stands from the level, the stake limits, and the bets:
 * a stake taken from the games stand-in's accounts, or a bet paid by a promo code the promo
 * stand-in holds. A second bet on one instrument is made only once the user confirmed it.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.time.LocalDate
import kotlin.math.abs
import kotlin.math.roundToLong
import kotlin.math.sin
import okhttp3.mockwebserver.MockResponse
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.BET_EXISTS
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.COEF_CHANGED
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.LIMIT
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.PROMO_INVALID
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.UNAUTHORIZED

class FinBetStandIn(private val games: GamesStandIn, private val promo: () -> PromoStandIn) : StandInRoutes {

    /** An instrument: its base price, how far its price swings in a day (a share of it), its level's tick. */
    class Instrument(val id: Int, val name: String, val base: Double, val swing: Double, val tick: Double)

    private val gson = Gson()
    private var nextBetId = 90_000L

    /** The instruments each user has bet on, by token. */
    private val betOn = mutableMapOf<String, MutableSet<Int>>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/FinBet/")) return null
        return answered {
            synchronized(this) {
                when ("${request.method} ${request.path}") {
                    "GET /FinBet/Instruments" -> INSTRUMENTS.map(::instrument)
                    "GET /FinBet/Limits" -> mapOf("minBet" to MIN_BET, "maxBet" to MAX_BET, "step" to STEP, "tax" to TAX)
                    "POST /FinBet/Bet" -> bet(request.token, gson.fromJson(request.body, JsonObject::class.java))
                    "POST /FinBet/PromoBet" -> promoBet(request.token, gson.fromJson(request.body, JsonObject::class.java))
                    else -> return null
                }
            }
        }
    }

    private fun price(instrument: Instrument): Double {
        val day = LocalDate.now().toEpochDay().toDouble()
        return round2(instrument.base * (1 + instrument.swing * sin(day + instrument.id)))
    }

    private fun level(instrument: Instrument): Double = (instrument.base / instrument.tick).roundToLong() * instrument.tick

    /** Higher and Lower than the level: the further the price stands above it, the likelier Higher. */
    private fun outcomes(instrument: Instrument): List<Pair<String, Double>> {
        val level = level(instrument)
        val higher = (0.5 + (price(instrument) - level) / (2 * instrument.base * instrument.swing)).coerceIn(0.1, 0.9)
        val levelText = round2(level).toString()
        return listOf("Higher than $levelText" to round2(MARGIN / higher), "Lower than $levelText" to round2(MARGIN / (1 - higher)))
    }

    private fun instrument(instrument: Instrument) = mapOf(
        "id" to instrument.id, "name" to instrument.name, "price" to price(instrument),
        "outcomes" to outcomes(instrument).map { (name, coef) -> mapOf("name" to name, "coef" to coef) },
    )

    // The outcome of the instrument the user saw, at the coefficient shown.
    private fun outcome(body: JsonObject): Pair<Instrument, Double> {
        val instrument = INSTRUMENTS.firstOrNull { it.id == body.int("instrumentId") } ?: throw Refusal(ERROR, "No such instrument")
        val coef = outcomes(instrument).firstOrNull { it.first == body.str("outcome") }?.second ?: throw Refusal(ERROR, "No such outcome")
        if (abs(coef - body.double("coef")) > 1e-9) throw Refusal(COEF_CHANGED, "The coefficient has changed")
        return instrument to coef
    }

    private fun bet(token: String, body: JsonObject): Map<String, Any> {
        if (token.isEmpty()) throw Refusal(UNAUTHORIZED, "Log in to place a bet")
        val (instrument, coef) = outcome(body)
        val sum = body.double("sum")
        if (sum < MIN_BET) throw Refusal(LIMIT, "The minimum bet is $MIN_BET")
        if (sum > MAX_BET) throw Refusal(LIMIT, "The maximum bet is $MAX_BET")
        val made = betOn.getOrPut(token) { mutableSetOf() }
        if (instrument.id in made && !body.bool("approved")) throw Refusal(BET_EXISTS, "You already have a bet on ${instrument.name}. Make another one?")
        val account = games.takeBet(token, body.long("accountId"), sum)
        made += instrument.id
        return mapOf("betId" to (nextBetId++).toString(), "sum" to sum, "possibleWin" to round2(sum * coef), "currency" to account.currency)
    }

    // A bet of the minimum stake, paid by a promo code the promo stand-in holds and that has not expired.
    private fun promoBet(token: String, body: JsonObject): Map<String, Any> {
        if (token.isEmpty()) throw Refusal(UNAUTHORIZED, "Log in to place a bet")
        val (instrument, coef) = outcome(body)
        val code = promo().held(body.str("promoCode")) ?: throw Refusal(PROMO_INVALID, "No such promo code")
        if (code.lastDay < LocalDate.now()) throw Refusal(PROMO_INVALID, "The promo code ${code.code} expired on ${code.lastDay}")
        betOn.getOrPut(token) { mutableSetOf() } += instrument.id
        return mapOf("betId" to (nextBetId++).toString(), "sum" to MIN_BET, "possibleWin" to round2(MIN_BET * coef), "currency" to "")
    }

    companion object {
        const val MIN_BET = 1.0
        const val MAX_BET = 5000.0
        const val STEP = 5.0
        const val TAX = 13.0
        const val ERROR = 0
        private const val MARGIN = 0.92
        val INSTRUMENTS = listOf(
            Instrument(1, "EUR/USD", 1.085, 0.004, 0.001),
            Instrument(2, "Gold", 2350.0, 0.01, 5.0),
            Instrument(3, "Brent", 82.4, 0.015, 0.5),
            Instrument(4, "BTC/USD", 64000.0, 0.03, 500.0),
        )
    }
}
