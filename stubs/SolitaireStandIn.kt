/*
 * Stand-in for the games server's Solitaire (not the real one): Klondike. The bet deals a shuffled deck: seven
 * piles of one to seven cards, the last of each face up, the other 24 in the closed deck. Places are numbered as
 * the app's SolitairePositionEnum: 0 closed deck, 1 open deck, 2..5 houses, 6..12 piles. A move from the closed
 * deck turns its top card; from the open deck back to the empty closed deck turns the open cards over. Other moves
 * are checked: a house takes one card, the next of its suit from the ace; a pile the next lower card of the other
 * colour, an empty pile a king; the card left on top of a pile is turned up. All 52 cards in the houses pay
 * twice the stake; conceding loses it. One game per user.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexcore.data.errors.ErrorsCode
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class SolitaireStandIn(private val games: GamesStandIn, private val random: Random) {

    private class Card(val suit: Int, val rank: Int, var open: Boolean)

    private class Game(val id: Long, val accountId: Long, val betSum: Double, val places: List<MutableList<Card>>)

    private val gson = Gson()
    private val ids = AtomicLong()
    private val boards = ConcurrentHashMap<String, Game>()

    /** The answer to a Solitaire request, null when [path] is not one. */
    @Synchronized
    fun answer(method: String, path: String, token: String, body: String): Map<String, Any?>? {
        val request by lazy { gson.fromJson(body.ifEmpty { "{}" }, JsonObject::class.java) }
        if ("$method $path" == "POST /Games/Solitaire/Play") {
            if (boards.containsKey(token)) throw GamesStandIn.Refusal(ErrorsCode.Error, "Finish the unfinished game first")
            val accountId = request.get("accountId").asLong
            val betSum = request.get("betSum").asDouble
            games.takeBet(token, accountId, betSum)
            val deck = (0 until 52).shuffled(random).map { Card(it / 13, it % 13 + 1, false) }.toMutableList()
            val places = List(PLACES) { mutableListOf<Card>() }
            (0 until 7).forEach { pile -> repeat(pile + 1) { places[PILE + pile] += deck.removeAt(deck.lastIndex) }; places[PILE + pile].last().open = true }
            places[SHIRT] += deck
            return view(token, Game(ids.incrementAndGet(), accountId, betSum, places).also { boards[token] = it })
        }
        if (!path.startsWith("/Games/Solitaire/")) return null
        val game = boards[token] ?: throw GamesStandIn.Refusal(ErrorsCode.GameNotAvailable, "No unfinished game")
        return when ("$method $path") {
            "GET /Games/Solitaire/Active" -> view(token, game)
            "POST /Games/Solitaire/Capitulate" -> finish(token, game, 0.0, "LOSE")
            "POST /Games/Solitaire/Move" -> {
                move(game.places, request.get("from").asInt, request.get("to").asInt, request.get("count").asInt)
                if (game.places.subList(HOUSE, PILE).all { it.size == 13 }) finish(token, game, game.betSum * 2, "WIN") else view(token, game)
            }
            else -> null
        }
    }

    private fun move(places: List<MutableList<Card>>, from: Int, to: Int, count: Int) {
        fun refuse(): Nothing = throw GamesStandIn.Refusal(ErrorsCode.Error, "This move is not allowed")
        if (from !in places.indices || to !in places.indices) refuse()
        val source = places[from]
        when {
            from == SHIRT && to == FACE -> source.removeLastOrNull()?.let { it.open = true; places[FACE].add(it) } ?: refuse()
            from == FACE && to == SHIRT -> {
                if (places[SHIRT].isNotEmpty()) refuse()
                places[SHIRT] += source.reversed().onEach { it.open = false }
                source.clear()
            }
            else -> {
                val run = source.takeLast(count)
                val top = places[to].lastOrNull()
                val first = run.firstOrNull() ?: refuse()
                val fits = when (to) {
                    in HOUSE until PILE -> count == 1 && if (top == null) first.rank == 1 else top.suit == first.suit && first.rank == top.rank + 1
                    in PILE until PLACES -> if (top == null) first.rank == 13 else top.open && red(top) != red(first) && first.rank == top.rank - 1
                    else -> false
                }
                if (from == SHIRT || run.size < count || run.any { !it.open } || !fits) refuse()
                repeat(count) { source.removeAt(source.lastIndex) }
                places[to] += run
                if (from >= PILE) source.lastOrNull()?.open = true
            }
        }
    }

    private fun red(card: Card) = card.suit == 1 || card.suit == 2

    private fun finish(token: String, game: Game, winSum: Double, status: String): Map<String, Any?> {
        boards.remove(token)
        games.payIn(token, game.accountId, winSum)
        return view(token, game, winSum, status)
    }

    private fun view(token: String, game: Game, winSum: Double = 0.0, status: String? = null): Map<String, Any?> = mapOf(
        "result" to mapOf(
            "id" to game.id, "status" to status, "isFinished" to (status != null), "amount" to game.betSum,
            "winSum" to winSum, "newBalance" to games.account(token, game.accountId).money
        ),
        "game" to mapOf("positions" to game.places.map { place -> place.map { mapOf("suit" to SUITS[it.suit], "rank" to it.rank, "open" to it.open) } })
    )

    private companion object {
        const val SHIRT = 0
        const val FACE = 1
        const val HOUSE = 2
        const val PILE = 6
        const val PLACES = 13
        val SUITS = listOf("CLUBS", "DIAMONDS", "HEARTS", "SPADES")
    }
}
