/*
 * Stand-in for the games server's Keno (not the real one): the player picks 1 to 10 numbers of 1..80, the server draws
 * 20 of them; the stake's multiple for the numbers guessed comes from the payout table (GET Coefficients), which
 * spreads a 90 % return evenly over the paying counts by their odds (at least half of the picks guessed).
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexcore.data.errors.ErrorsCode
import java.util.Random
import kotlin.math.floor

class KenoStandIn(private val games: GamesStandIn, private val random: Random) {

    private val gson = Gson()

    /** The answer to a Keno request, null when [path] is not one. */
    fun answer(method: String, path: String, token: String, body: String): Any? = when ("$method $path") {
        "GET /Games/Keno/Coefficients" -> TABLE
        "POST /Games/Keno/Play" -> play(token, gson.fromJson(body, JsonObject::class.java))
        else -> null
    }

    private fun play(token: String, request: JsonObject): Map<String, Any> {
        val accountId = request.get("accountId").asLong
        val betSum = request.get("betSum").asDouble
        val picked = request.getAsJsonArray("numbers").map { it.asInt }
        if (picked.isEmpty() || picked.size > MAX_PICKS || picked.distinct().size != picked.size || picked.any { it !in 1..NUMBERS }) {
            throw GamesStandIn.Refusal(ErrorsCode.Error, "Pick 1 to $MAX_PICKS numbers of 1..$NUMBERS")
        }
        games.takeBet(token, accountId, betSum)
        val drawn = (1..NUMBERS).shuffled(random).take(DRAWN)
        val guessed = picked.count { it in drawn }
        val coefficient = TABLE[picked.size - 1][guessed]
        val winSum = betSum * coefficient
        games.payIn(token, accountId, winSum)
        val status = when { coefficient > 1.0 -> "WIN"; coefficient == 1.0 -> "DRAW"; else -> "LOSE" }
        return mapOf(
            "drawn" to drawn, "guessed" to guessed, "coefficient" to coefficient, "status" to status,
            "betSum" to betSum, "winSum" to winSum, "newBalance" to games.account(token, accountId).money
        )
    }

    private companion object {
        const val NUMBERS = 80
        const val DRAWN = 20
        const val MAX_PICKS = 10
        const val RETURN = 0.9

        /** The chance that [guessed] of [picked] numbers are among the 20 drawn of 80. */
        fun chance(picked: Int, guessed: Int) = choose(DRAWN, guessed) * choose(NUMBERS - DRAWN, picked - guessed) / choose(NUMBERS, picked)

        fun choose(n: Int, k: Int): Double = (0 until k).fold(1.0) { acc, i -> acc * (n - i) / (i + 1) }

        val TABLE: List<List<Double>> = (1..MAX_PICKS).map { picked ->
            val paying = (picked + 1) / 2..picked
            (0..picked).map { guessed ->
                if (guessed !in paying) 0.0 else floor(RETURN / paying.count() / chance(picked, guessed) * 10) / 10
            }
        }
    }
}
