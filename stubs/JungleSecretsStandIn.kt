/*
 * Stand-in for the games server's Jungle Secrets (not the real one). The player names an animal (MONKEY, PARROT,
 * SNAKE, TIGER) and a colour (RED, GREEN, BLUE, YELLOW); three cards of a random animal and colour are drawn. Each
 * card showing both pays three times the stake, the animal alone half of it, the colour alone a quarter; three alike
 * animals open the bonus, which doubles the win.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexcore.data.errors.ErrorsCode
import java.util.Random

class JungleSecretsStandIn(private val games: GamesStandIn, private val random: Random) {

    private val gson = Gson()

    /** The answer to a Jungle Secrets request, null when [path] is not one. */
    fun answer(method: String, path: String, token: String, body: String): Map<String, Any?>? {
        if ("$method $path" != "POST /Games/JungleSecrets/Play") return null
        val request = gson.fromJson(body, JsonObject::class.java)
        val animal = request.get("animal")?.asString
        val color = request.get("color")?.asString
        if (animal !in ANIMALS || color !in COLORS) throw GamesStandIn.Refusal(ErrorsCode.Error, "Choose an animal and a colour")
        val accountId = request.get("accountId").asLong
        val betSum = request.get("betSum").asDouble
        games.takeBet(token, accountId, betSum)
        val cards = List(3) { ANIMALS[random.nextInt(4)] to COLORS[random.nextInt(4)] }
        val bonus = cards.map { it.first }.distinct().size == 1
        val coefficient = cards.sumOf { (a, c) -> if (a == animal && c == color) 3.0 else if (a == animal) 0.5 else if (c == color) 0.25 else 0.0 } * if (bonus) 2 else 1
        val winSum = betSum * coefficient
        games.payIn(token, accountId, winSum)
        return mapOf(
            "cards" to cards.map { mapOf("animal" to it.first, "color" to it.second) }, "coefficient" to coefficient, "bonus" to bonus,
            "status" to when { winSum > betSum -> "WIN"; winSum == betSum -> "DRAW"; else -> "LOSE" },
            "betSum" to betSum, "winSum" to winSum, "newBalance" to games.account(token, accountId).money
        )
    }

    private companion object {
        val ANIMALS = listOf("MONKEY", "PARROT", "SNAKE", "TIGER")
        val COLORS = listOf("RED", "GREEN", "BLUE", "YELLOW")
    }
}
