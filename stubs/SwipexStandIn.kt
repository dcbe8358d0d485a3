/*
 * Stand-in for the SwipeX part of the company's API server (not the real one): the sports and their
 * championships the SwipeX filter offers, the event cards of the chosen ones (each with its
 * favourite outcome, the lowest coefficient), the minimum bet, and a bet on a card's outcome taken
 * from the games stand-in's accounts. The events are the popular stand-in's.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.math.abs
import okhttp3.mockwebserver.MockResponse
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.COEF_CHANGED
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.LIMIT
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.UNAUTHORIZED

class SwipexStandIn(
    private val games: GamesStandIn,
    private val popular: () -> PopularStandIn,
) : StandInRoutes {

    private val gson = Gson()
    private var nextBetId = 70_000L

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/swipex/")) return null
        return answered {
            synchronized(this) {
                when ("${request.method} ${request.path}") {
                    "GET /swipex/sports" -> sports()
                    "GET /swipex/events" -> events(ids(request.query("sports")), ids(request.query("champs")))
                    "GET /swipex/settings" -> mapOf("minBet" to MIN_BET)
                    "POST /swipex/bet" -> bet(request.token, gson.fromJson(request.body, JsonObject::class.java))
                    else -> return null
                }
            }
        }
    }

    private fun ids(value: String?): Set<Long> = value.orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }.toSet()

    private fun sports(): List<Map<String, Any>> = popular().games.groupBy { it.sport }.map { (sport, list) ->
        mapOf(
            "id" to sport.id, "name" to sport.name,
            "champs" to list.groupBy { it.champId }.map { (champId, champGames) ->
                mapOf("id" to champId, "name" to champGames.first().champName, "eventsCount" to champGames.size)
            },
        )
    }

    // A game is shown when its championship is chosen, or its sport is chosen with none of its
    // championships named; nothing chosen shows every game.
    private fun events(sportIds: Set<Long>, champIds: Set<Long>): List<Map<String, Any>> {
        val all = popular().games
        val namedSports = all.filter { it.champId in champIds }.map { it.sport.id }.toSet()
        return all
            .filter { game ->
                (sportIds.isEmpty() && champIds.isEmpty()) || game.champId in champIds ||
                    (game.sport.id in sportIds && game.sport.id !in namedSports)
            }
            .sortedBy { it.startTime }
            .map { game ->
                val (bet, coef) = favourite(game)
                mapOf(
                    "id" to game.id, "sportId" to game.sport.id, "sportName" to game.sport.name, "champId" to game.champId,
                    "champName" to game.champName, "team1" to game.team1, "team2" to game.team2, "live" to game.live,
                    "startTime" to game.startTime, "bet" to bet, "coef" to coef,
                )
            }
    }

    private fun favourite(game: PopularStandIn.Game): Pair<String, Double> {
        val index = game.coefs.indices.minBy { game.coefs[it] }
        return MakeBetStandIn.OUTCOMES[index] to round2(game.coefs[index])
    }

    // The card's coefficient must still stand, the stake be at least the minimum and on the account.
    private fun bet(token: String, body: JsonObject): Map<String, Any> {
        if (token.isEmpty()) throw Refusal(UNAUTHORIZED, "Log in to place a bet")
        val game = popular().games.firstOrNull { it.id == body.long("gameId") } ?: throw Refusal(MakeBetStandIn.ERROR, "No such event")
        val (bet, coef) = favourite(game)
        if (bet != body.str("bet") || abs(coef - body.double("coef")) > 1e-9) throw Refusal(COEF_CHANGED, "The coefficient has changed")
        val sum = body.double("sum")
        if (sum < MIN_BET) throw Refusal(LIMIT, "The minimum bet is $MIN_BET")
        val account = games.takeBet(token, body.long("accountId"), sum)
        return mapOf(
            "betId" to (nextBetId++).toString(), "coef" to coef, "sum" to sum,
            "balance" to account.money, "currency" to account.currency,
        )
    }

    companion object {
        const val MIN_BET = 1.0
    }
}
