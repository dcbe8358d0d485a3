/*
 * Stand-in for the quick-bet part of the company's API server (not the real one): the make-bet
 * sheet's details of one outcome of a popular event or a cyber game (its coefficient now, the stake limits, the
 * tax on the net win, promo codes for signed-in users, its market in the coupon) and a single bet on it, taken
 * from the games stand-in's accounts and kept in the history's [BetBook] (through the coupon stand-in).
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.math.abs
import okhttp3.mockwebserver.MockResponse
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.COEF_CHANGED
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.LIMIT
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.UNAUTHORIZED
import stubs.StandInServer.json

class MakeBetStandIn(
    private val games: GamesStandIn,
    private val popular: () -> PopularStandIn,
    private val cyber: () -> CyberGameStandIn,
    private val coupon: () -> CouponStandIn,
) : StandInRoutes {

    private val gson = Gson()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/MakeBet/")) return null
        return answered {
            synchronized(this) {
                when ("${request.method} ${request.path}") {
                    "GET /MakeBet/Details" -> details(request.token, request.query("gameId")?.toLongOrNull() ?: 0L, request.query("bet").orEmpty())
                    "POST /MakeBet/Quick" -> quick(request.token, gson.fromJson(request.body, JsonObject::class.java))
                    else -> return null
                }
            }
        }
    }

    /** An outcome's coefficient now, whether its event is live and its market in the coupon (0: none). */
    private class Outcome(val coef: Double, val live: Boolean, val betId: Long = 0)

    // A popular event's outcomes are W1, X and W2, as the popular events list them (markets 1 to 3 in the coupon,
    // CouponStandIn.event); a cyber game's are its open markets' (in the coupon by their ids).
    private fun outcome(gameId: Long, bet: String): Outcome {
        val game = popular().games.firstOrNull { it.id == gameId }
            ?: return cyber().outcome(gameId, bet)?.let { (coef, live, betId) -> Outcome(coef, live, betId) } ?: throw Refusal(ERROR, "No such event")
        val index = OUTCOMES.indexOf(bet).takeIf { it >= 0 } ?: throw Refusal(ERROR, "No such outcome")
        return Outcome(round2(game.coefs[index]), game.live, index + 1L)
    }

    // A live event takes smaller stakes than one of the line.
    private fun maxBet(outcome: Outcome) = if (outcome.live) MAX_LIVE else MAX_LINE

    private fun details(token: String, gameId: Long, bet: String): Map<String, Any> {
        val outcome = outcome(gameId, bet)
        return mapOf(
            "coef" to outcome.coef, "minBet" to MIN_BET, "maxBet" to maxBet(outcome), "promo" to token.isNotEmpty(),
            "tax" to TAX, "betId" to outcome.betId,
        )
    }

    // The coefficient the user saw must still stand and the stake be within the limits and the account.
    private fun quick(token: String, body: JsonObject): Map<String, Any> {
        if (token.isEmpty()) throw Refusal(UNAUTHORIZED, "Log in to place a bet")
        val game = outcome(body.long("gameId"), body.str("bet"))
        val coef = game.coef
        if (abs(coef - body.double("coef")) > 1e-9) throw Refusal(COEF_CHANGED, "The coefficient has changed")
        val sum = body.double("sum")
        if (sum < MIN_BET) throw Refusal(LIMIT, "The minimum bet is $MIN_BET")
        if (sum > maxBet(game)) throw Refusal(LIMIT, "The maximum bet on this event is ${maxBet(game)}")
        val account = games.takeBet(token, body.long("accountId"), sum)
        return mapOf(
            "betId" to coupon().record(token, CouponStandIn.SINGLE, sum, account, coef, listOf(body.long("gameId") to game.betId)).toString(), "coef" to coef, "sum" to sum,
            "possibleWin" to round2(sum * coef), "balance" to account.money, "currency" to account.currency,
        )
    }

    companion object {
        val OUTCOMES = listOf("W1", "X", "W2")
        const val MIN_BET = 1.0
        const val MAX_LINE = 3000.0
        const val MAX_LIVE = 500.0
        const val TAX = 13.0
        const val ERROR = 0
    }
}
