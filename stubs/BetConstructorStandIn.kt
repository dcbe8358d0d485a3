/*
 * Stand-in for the bet constructor part of the company's API server (not the real one): the
 * constructor's game (its players), each user's two teams built from them, the bets the two teams
 * give (coefficients from the teams' strength) and the bets placed on them, paid from the games
 * stand-in's accounts.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.math.abs
import okhttp3.mockwebserver.MockResponse
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.COEF_CHANGED
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.LIMIT
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.UNAUTHORIZED

class BetConstructorStandIn(private val games: GamesStandIn) : StandInRoutes {

    class Player(val id: Int, val name: String, val rating: Int)

    private class PlacedBet(val id: String, val bet: String, val coef: Double, val sum: Double, val teams: Map<Int, Int>)

    private val gson = Gson()
    private var nextBetId = 70_000L

    /** Each user's teams (player id -> team 1 or 2) and placed bets, by token ("" = guest). */
    private val teams = mutableMapOf<String, MutableMap<Int, Int>>()
    private val placed = mutableMapOf<String, MutableList<PlacedBet>>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/BetConstructor/")) return null
        return answered {
            synchronized(this) {
                when ("${request.method} ${request.path}") {
                    "GET /BetConstructor/Game" -> game(request.token)
                    "POST /BetConstructor/Team" -> team(request.token, gson.fromJson(request.body, JsonObject::class.java))
                    "POST /BetConstructor/Bet" -> bet(request.token, gson.fromJson(request.body, JsonObject::class.java))
                    else -> return null
                }
            }
        }
    }

    private fun teamsOf(token: String) = teams.getOrPut(token) { mutableMapOf() }

    private fun game(token: String): Map<String, Any> {
        val teams = teamsOf(token)
        return mapOf(
            "gameId" to GAME_ID, "minBet" to MIN_BET, "maxBet" to MAX_BET, "betsCount" to placed[token].orEmpty().size,
            "players" to PLAYERS.map { mapOf("id" to it.id, "name" to it.name, "team" to (teams[it.id] ?: 0)) },
            "bets" to bets(teams).map { (name, coef) -> mapOf("name" to name, "coef" to coef) },
        )
    }

    // A player joins team 1 or 2 (at most TEAM_SIZE each) or leaves both with 0.
    private fun team(token: String, body: JsonObject): Map<String, Any> {
        val player = PLAYERS.firstOrNull { it.id == body.int("playerId") } ?: throw Refusal(ERROR, "No such player")
        val teams = teamsOf(token)
        when (val team = body.int("team")) {
            0 -> teams.remove(player.id)
            1, 2 -> {
                if (teams[player.id] != team && teams.values.count { it == team } >= TEAM_SIZE) {
                    throw Refusal(LIMIT, "A team takes at most $TEAM_SIZE players")
                }
                teams[player.id] = team
            }
            else -> throw Refusal(ERROR, "No such team")
        }
        return game(token)
    }

    // W1, X and W2 of the two teams, priced by their players' ratings; none while a team is empty.
    private fun bets(teams: Map<Int, Int>): List<Pair<String, Double>> {
        val strength = { team: Int -> PLAYERS.filter { teams[it.id] == team }.sumOf { it.rating }.toDouble() }
        val (s1, s2) = strength(1) to strength(2)
        if (s1 == 0.0 || s2 == 0.0) return emptyList()
        val price = { p: Double -> round2(maxOf(1.01, MARGIN / p)) }
        return listOf("W1" to price(WIN_SHARE * s1 / (s1 + s2)), "X" to price(1 - WIN_SHARE), "W2" to price(WIN_SHARE * s2 / (s1 + s2)))
    }

    private fun bet(token: String, body: JsonObject): Map<String, Any> {
        if (token.isEmpty()) throw Refusal(UNAUTHORIZED, "Log in to place a bet")
        val teams = teamsOf(token)
        val coef = bets(teams).firstOrNull { it.first == body.str("bet") }?.second ?: throw Refusal(ERROR, "Put players into both teams first")
        if (abs(coef - body.double("coef")) > 1e-9) throw Refusal(COEF_CHANGED, "The coefficient has changed")
        val sum = body.double("sum")
        if (sum < MIN_BET) throw Refusal(LIMIT, "The minimum bet is $MIN_BET")
        if (sum > MAX_BET) throw Refusal(LIMIT, "The maximum bet is $MAX_BET")
        val account = games.takeBet(token, body.long("accountId"), sum)
        val bet = PlacedBet((nextBetId++).toString(), body.str("bet"), coef, sum, teams.toMap())
        placed.getOrPut(token) { mutableListOf() }.add(bet)
        return mapOf(
            "betId" to bet.id, "coef" to coef, "sum" to sum, "possibleWin" to round2(sum * coef),
            "balance" to account.money, "currency" to account.currency, "betsCount" to placed.getValue(token).size,
        )
    }

    companion object {
        const val GAME_ID = 1
        const val TEAM_SIZE = 5
        const val MIN_BET = 1.0
        const val MAX_BET = 2000.0
        const val ERROR = 0
        private const val MARGIN = 0.94
        private const val WIN_SHARE = 0.75
        val PLAYERS = listOf(
            Player(1, "A. Kovacs", 84), Player(2, "L. Moreau", 79), Player(3, "J. Silva", 88), Player(4, "T. Berg", 72),
            Player(5, "M. Rossi", 81), Player(6, "D. Novak", 76), Player(7, "K. Jensen", 70), Player(8, "P. Duarte", 86),
        )
    }
}
