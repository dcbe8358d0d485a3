/*
 * Stand-in for the games server's Card Odds (not the real one). The bet turns the first card of a shuffled 52-card
 * deck; the player guesses the next card: higher (0), lower (1), the same rank (2), red (3) or black (4). Each guess
 * pays by the odds of the cards left: 0.95 times the cards left over the cards that make it (rounded down to the
 * cent; 0, not offered, when none does). A right guess multiplies the win so far, a wrong one loses it; complete
 * pays the win (the stake back before a guess). The last card of the deck completes the game. One game per user.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexcore.data.errors.ErrorsCode
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class CardOddsStandIn(private val games: GamesStandIn, private val random: Random) {

    private class Game(val id: Long, val accountId: Long, val betSum: Double, val deck: MutableList<Int>) {
        var card = deck.removeAt(0)
        var sum = betSum
        var step = 0
    }

    private val gson = Gson()
    private val ids = AtomicLong()
    private val played = ConcurrentHashMap<String, Game>()

    /** The answer to a Card Odds request, null when [path] is not one. */
    @Synchronized
    fun answer(method: String, path: String, token: String, body: String): Map<String, Any?>? {
        if ("$method $path" == "POST /Games/CardOdds/Play") {
            if (played.containsKey(token)) throw GamesStandIn.Refusal(ErrorsCode.Error, "Finish the unfinished game first")
            val request = gson.fromJson(body, JsonObject::class.java)
            val accountId = request.get("accountId").asLong
            val betSum = request.get("betSum").asDouble
            games.takeBet(token, accountId, betSum)
            val game = Game(ids.incrementAndGet(), accountId, betSum, (0 until 52).shuffled(random).toMutableList())
            return view(token, game.also { played[token] = it }, null)
        }
        if (!path.startsWith("/Games/CardOdds/")) return null
        val game = played[token] ?: throw GamesStandIn.Refusal(ErrorsCode.GameNotAvailable, "No unfinished game")
        return when ("$method $path") {
            "GET /Games/CardOdds/Active" -> view(token, game, null)
            "POST /Games/CardOdds/Complete" -> finish(token, game, game.sum)
            "POST /Games/CardOdds/SendAction" -> {
                val choice = gson.fromJson(body, JsonObject::class.java).get("choice").asInt
                val coefficient = coefficients(game).getOrNull(choice) ?: 0.0
                if (coefficient == 0.0) throw GamesStandIn.Refusal(ErrorsCode.Error, "No card left makes this guess")
                val next = game.deck.removeAt(0)
                val right = matches(choice, game.card, next)
                game.card = next
                game.step++
                game.sum = if (right) Math.round(game.sum * coefficient * 100) / 100.0 else 0.0
                if (!right || game.deck.isEmpty()) finish(token, game, game.sum) else view(token, game, null)
            }
            else -> null
        }
    }

    /** Whether [next] makes the guess [choice] on [card]; a card is its rank (index % 13) and suit (index / 13, red first). */
    private fun matches(choice: Int, card: Int, next: Int): Boolean = when (choice) {
        0 -> next % 13 > card % 13
        1 -> next % 13 < card % 13
        2 -> next % 13 == card % 13
        3 -> next / 13 < 2
        else -> next / 13 >= 2
    }

    private fun coefficients(game: Game): List<Double> = (0..4).map { choice ->
        val making = game.deck.count { matches(choice, game.card, it) }
        if (making == 0) 0.0 else Math.floor(95.0 * game.deck.size / making) / 100
    }

    private fun finish(token: String, game: Game, sum: Double): Map<String, Any?> {
        played.remove(token)
        games.payIn(token, game.accountId, sum)
        return view(token, game, sum)
    }

    private fun view(token: String, game: Game, paid: Double?): Map<String, Any?> = mapOf(
        "id" to game.id, "active" to (paid == null), "betSum" to game.betSum, "sum" to (paid ?: game.sum),
        "status" to when { paid == null || paid == game.betSum -> "DRAW"; paid > game.betSum -> "WIN"; else -> "LOSE" },
        "card" to mapOf("suit" to game.card / 13, "value" to game.card % 13 + 2), "deck" to game.deck.size,
        "coefficients" to coefficients(game), "step" to game.step,
        "newBalance" to games.account(token, game.accountId).money
    )
}
