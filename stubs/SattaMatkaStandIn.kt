/*
 * Stand-in for the games server's Satta Matka (not the real one): the coefficient of each of the eight result
 * positions, and a round. The player gives each of eight cards a digit and marks the positions played; the stake
 * (taken and paid in through GamesStandIn's accounts) is split evenly over the marked positions, a digit 0-9 is
 * drawn on every position, and each marked position whose card holds the drawn digit pays its share times the
 * position's coefficient.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexcore.data.errors.ErrorsCode
import java.security.SecureRandom
import java.util.Random
import okhttp3.mockwebserver.MockResponse

class SattaMatkaStandIn(private val games: GamesStandIn, private val random: Random = SecureRandom()) : StandInRoutes {

    private val gson = Gson()

    override fun answer(request: StandInRequest): MockResponse? {
        if (request.method != "POST") return null
        val value = try {
            when (request.path) {
                "/Games/SattaMatka/GetRates" -> RATES
                "/Games/SattaMatka/Play" -> play(request.token, gson.fromJson(request.body, JsonObject::class.java))
                else -> return null
            }
        } catch (refusal: GamesStandIn.Refusal) {
            return StandInServer.json(mapOf("success" to false, "error" to refusal.message, "errorCode" to refusal.code.code))
        }
        return StandInServer.json(mapOf("success" to true, "value" to value))
    }

    @Synchronized
    private fun play(token: String, request: JsonObject): Map<String, Any> {
        val cards = request.getAsJsonArray("cards").map { it.asInt }
        val positions = request.getAsJsonArray("positions").map { it.asInt }.distinct()
        if (cards.size != POSITIONS || cards.any { it !in 0..9 }) throw GamesStandIn.Refusal(ErrorsCode.Error, "Every card needs a digit")
        if (positions.isEmpty() || positions.any { it !in 0 until POSITIONS }) throw GamesStandIn.Refusal(ErrorsCode.Error, "Mark a position")
        val accountId = request.long("accountId")
        val betSum = request.double("betSum")
        games.takeBet(token, accountId, betSum)
        val drawn = List(POSITIONS) { random.nextInt(10) }
        val share = betSum / positions.size
        val winSum = round2(positions.filter { cards[it] == drawn[it] }.sumOf { share * RATES[it] })
        games.payIn(token, accountId, winSum)
        return mapOf(
            "drawn" to drawn, "coefficients" to RATES, "betSum" to betSum, "winSum" to winSum,
            "status" to when { winSum > betSum -> "WIN"; winSum == betSum -> "DRAW"; else -> "LOSE" },
            "newBalance" to games.account(token, accountId).money
        )
    }

    private companion object {
        const val POSITIONS = 8
        /** A one-in-ten guess on each position, less the house's share. */
        val RATES = List(POSITIONS) { 9.5 }
    }
}
