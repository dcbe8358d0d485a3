/*
 * Stand-in for the games server's New Year bonus (not the real one): a bet buys a round of 16 gifts whose prizes are
 * drawn when it starts, each one more attempt (one in five) or the stake's multiple 0 to 3. The player opens gifts, each once, until one holds a multiple: that ends the round and is
 * paid in.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexcore.data.errors.ErrorsCode
import java.util.Random
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BonusChristmasStandIn(private val games: GamesStandIn, private val random: Random) {

    private class Round(val accountId: Long, val betSum: Double, val prizes: List<Int>, val picks: MutableList<Int> = mutableListOf())

    private val gson = Gson()
    private val rounds = ConcurrentHashMap<Pair<String, String>, Round>()

    /** The answer to a New Year bonus call, null when [path] is not one. */
    fun answer(method: String, path: String, token: String, body: String): Map<String, Any>? {
        if (method != "POST") return null
        val request = gson.fromJson(body, JsonObject::class.java)
        return when (path) {
            "/Games/BonusChristmas/PlayGame" -> play(token, request)
            "/Games/BonusChristmas/MakeAction" -> pick(token, request)
            else -> null
        }
    }

    @Synchronized
    private fun play(token: String, request: JsonObject): Map<String, Any> {
        val round = Round(request.get("walletId").asLong, request.get("betSum").asDouble, List(GIFTS) { random.nextInt(5) })
        games.takeBet(token, round.accountId, round.betSum)
        val gameId = UUID.randomUUID().toString()
        rounds[token to gameId] = round
        return answer(token, gameId, round)
    }

    @Synchronized
    private fun pick(token: String, request: JsonObject): Map<String, Any> {
        val gameId = request.get("gameId").asString
        val round = rounds[token to gameId] ?: throw GamesStandIn.Refusal(ErrorsCode.GameNotAvailable, "No such round")
        val gift = request.get("selectedItem").asInt
        if (gift !in 0 until GIFTS || gift in round.picks) throw GamesStandIn.Refusal(ErrorsCode.Error, "No such gift")
        round.picks += gift
        if (round.prizes[gift] != ONE_MORE_ATTEMPT) {
            rounds.remove(token to gameId)
            games.payIn(token, round.accountId, round.betSum * (round.prizes[gift] - 1))
        }
        return answer(token, gameId, round)
    }

    private fun answer(token: String, gameId: String, round: Round): Map<String, Any> {
        val prizes = round.picks.map { round.prizes[it] }
        val finished = prizes.lastOrNull()?.let { it != ONE_MORE_ATTEMPT } ?: false
        val winSum = if (finished) round.betSum * (prizes.last() - 1) else 0.0
        val status = when { winSum > round.betSum -> "WIN"; winSum == round.betSum -> "DRAW"; else -> "LOSE" }
        return mapOf(
            "gameId" to gameId, "userChoice" to round.picks, "prizes" to prizes, "finished" to finished, "status" to status,
            "betSum" to round.betSum, "winSum" to winSum, "newBalance" to games.account(token, round.accountId).money
        )
    }

    private companion object {
        const val GIFTS = 16
        const val ONE_MORE_ATTEMPT = 0
    }
}
