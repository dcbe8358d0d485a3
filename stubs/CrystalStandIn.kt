/*
 * Stand-in for the games server's Crystal (not the real one): the stake is taken, rows of five crystals of four colours
 * fall while a row pays (the largest group of alike crystals: five pay 10, four 2, three 0.5; at most five rows), and
 * the sum of the rows' multiples of the stake is paid in.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.Random

class CrystalStandIn(private val games: GamesStandIn, private val random: Random) {

    private val gson = Gson()

    /** The answer to a Crystal game, null when [path] is not one. */
    fun answer(method: String, path: String, token: String, body: String): Map<String, Any>? {
        if (method != "POST" || path != "/Games/Crystal/Play") return null
        val request = gson.fromJson(body, JsonObject::class.java)
        val accountId = request.get("accountId").asLong
        val betSum = request.get("betSum").asDouble
        games.takeBet(token, accountId, betSum)
        val rounds = mutableListOf<Map<String, Any>>()
        do {
            val crystals = List(5) { random.nextInt(4) }
            val coefficient = PAYS[crystals.groupingBy { it }.eachCount().values.max()]
            rounds += mapOf("crystals" to crystals, "coefficient" to coefficient)
        } while (coefficient > 0 && rounds.size < MAX_ROUNDS)
        val winSum = betSum * rounds.sumOf { it["coefficient"] as Double }
        games.payIn(token, accountId, winSum)
        val status = when { winSum > betSum -> "WIN"; winSum == betSum -> "DRAW"; else -> "LOSE" }
        return mapOf(
            "rounds" to rounds, "status" to status, "betSum" to betSum, "winSum" to winSum,
            "newBalance" to games.account(token, accountId).money
        )
    }

    private companion object {
        const val MAX_ROUNDS = 5
        val PAYS = listOf(0.0, 0.0, 0.0, 0.5, 2.0, 10.0)
    }
}
