/*
 * Stand-in for the games server's Hot Dice (not the real one). The bet opens a ladder of six coefficients; each
 * roll throws two dice (one to six pips): a sum of seven ends the game lost, any other climbs one step. The player
 * takes the stake times the step's coefficient at any step (the stake back before the first); the top step pays by
 * itself. One game per user.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexcore.data.errors.ErrorsCode
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class HotDiceStandIn(private val games: GamesStandIn, private val random: Random) {

    private class Ladder(val id: Long, val accountId: Long, val bonusId: Long, val betSum: Double) {
        var step = 0
        var dice = emptyList<Int>()
        val multiplier get() = if (step == 0) 1.0 else COEFFS[step - 1]
    }

    private val gson = Gson()
    private val ids = AtomicLong()
    private val ladders = ConcurrentHashMap<String, Ladder>()

    /** The answer to a Hot Dice request, null when [path] is not one. */
    @Synchronized
    fun answer(method: String, path: String, token: String, body: String): Map<String, Any?>? {
        if ("$method $path" == "POST /Games/HotDice/Play") {
            if (ladders.containsKey(token)) throw GamesStandIn.Refusal(ErrorsCode.Error, "Finish the unfinished game first")
            val request = gson.fromJson(body, JsonObject::class.java)
            val accountId = request.get("accountId").asLong
            val betSum = request.get("betSum").asDouble
            games.takeBet(token, accountId, betSum)
            return view(token, Ladder(ids.incrementAndGet(), accountId, request.get("bonusId").asLong, betSum).also { ladders[token] = it }, null)
        }
        if (!path.startsWith("/Games/HotDice/")) return null
        val ladder = ladders[token] ?: throw GamesStandIn.Refusal(ErrorsCode.GameNotAvailable, "No unfinished game")
        return when ("$method $path") {
            "GET /Games/HotDice/Active" -> view(token, ladder, null)
            "POST /Games/HotDice/Take" -> finish(token, ladder, ladder.betSum * ladder.multiplier)
            "POST /Games/HotDice/Roll" -> {
                ladder.dice = List(2) { random.nextInt(6) + 1 }
                when {
                    ladder.dice.sum() == 7 -> finish(token, ladder, 0.0)
                    ++ladder.step == COEFFS.size -> finish(token, ladder, ladder.betSum * ladder.multiplier)
                    else -> view(token, ladder, null)
                }
            }
            else -> null
        }
    }

    private fun finish(token: String, ladder: Ladder, sum: Double): Map<String, Any?> {
        ladders.remove(token)
        games.payIn(token, ladder.accountId, sum)
        return view(token, ladder, sum)
    }

    private fun view(token: String, ladder: Ladder, paid: Double?): Map<String, Any?> = mapOf(
        "id" to ladder.id, "game" to mapOf("bonusId" to ladder.bonusId), "active" to (paid == null),
        "status" to when { paid == null -> "DRAW"; paid > ladder.betSum -> "WIN"; paid == ladder.betSum -> "DRAW"; else -> "LOSE" },
        "coeffs" to COEFFS, "step" to ladder.step, "multiplier" to ladder.multiplier, "activeDices" to ladder.dice,
        "betSum" to ladder.betSum, "sum" to (paid ?: ladder.betSum * ladder.multiplier),
        "newBalance" to games.account(token, ladder.accountId).money
    )

    private companion object {
        val COEFFS = listOf(1.15, 1.4, 1.65, 2.0, 2.4, 2.9)
    }
}
