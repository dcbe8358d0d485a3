/*
 * Stand-in for the games server's Bura (not the real one). A 36-card deck (six to ace), three cards each, the last
 * card of the deck turned as trump. The leader plays one to three cards of one suit; the other answers with as many:
 * when its cards beat the led ones card for card (a higher card of the suit, or a trump on another suit) it takes the
 * trick, else the leader does. The taker draws first (up to three each), then leads. Card points: ace 11, ten 10,
 * king 4, queen 3, jack 2. A side that opens its tricks with 31 points or more wins (the player opening with fewer
 * loses; the bot opens as soon as it holds 31); with the cards out, more points win, as many draw. A win pays twice
 * the stake, a draw returns it; surrender loses it. The player leads first. One game per user.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexcore.data.errors.ErrorsCode
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class BuraStandIn(private val games: GamesStandIn, private val random: Random) {

    private data class Card(val suit: Int, val value: Int)

    private class Table(val id: Long, val accountId: Long, val betSum: Double, val deck: MutableList<Card>) {
        val trump = deck.last()
        val player = mutableListOf<Card>()
        val bot = mutableListOf<Card>()
        var led = emptyList<Card>()
        var lastPlayer = emptyList<Card>()
        var lastBot = emptyList<Card>()
        var playerTook = false
        var playerPoints = 0
        var botPoints = 0
    }

    private val gson = Gson()
    private val ids = AtomicLong()
    private val tables = ConcurrentHashMap<String, Table>()

    /** The answer to a Bura request, null when [path] is not one. */
    @Synchronized
    fun answer(method: String, path: String, token: String, body: String): Map<String, Any?>? {
        if ("$method $path" == "POST /Games/Bura/Play") {
            if (tables.containsKey(token)) throw GamesStandIn.Refusal(ErrorsCode.Error, "Finish the unfinished game first")
            val request = gson.fromJson(body, JsonObject::class.java)
            val accountId = request.get("accountId").asLong
            val betSum = request.get("betSum").asDouble
            games.takeBet(token, accountId, betSum)
            val deck = (6..14).flatMap { value -> (0..3).map { Card(it, value) } }.shuffled(random).toMutableList()
            val table = Table(ids.incrementAndGet(), accountId, betSum, deck).also { tables[token] = it }
            draw(table, table.player)
            draw(table, table.bot)
            return view(token, table, null)
        }
        if (!path.startsWith("/Games/Bura/")) return null
        val table = tables[token] ?: throw GamesStandIn.Refusal(ErrorsCode.GameNotAvailable, "No unfinished game")
        return when ("$method $path") {
            "GET /Games/Bura/Active" -> view(token, table, null)
            "POST /Games/Bura/Surrender" -> finish(token, table, 0.0)
            "POST /Games/Bura/MakeAction" -> {
                val request = gson.fromJson(body, JsonObject::class.java)
                if (request.get("openCards").asBoolean) return finish(token, table, if (table.playerPoints >= OPEN) 2.0 else 0.0)
                move(token, table, request.getAsJsonArray("cards").map { gson.fromJson(it, Card::class.java) })
            }
            else -> null
        }
    }

    private fun move(token: String, table: Table, cards: List<Card>): Map<String, Any?> {
        if (cards.isEmpty() || !table.player.containsAll(cards) || cards.distinct().size != cards.size) {
            throw GamesStandIn.Refusal(ErrorsCode.BuraWrongCard, "Play cards from your hand")
        }
        val leading = table.led.isEmpty()
        if (if (leading) cards.size > 3 else cards.size != table.led.size) {
            throw GamesStandIn.Refusal(ErrorsCode.BuraWrongNumber, if (leading) "Lead one to three cards" else "Answer with ${table.led.size} cards")
        }
        if (leading && cards.any { it.suit != cards.first().suit }) {
            throw GamesStandIn.Refusal(ErrorsCode.BuraDifferentSiuts, "The cards led must be of one suit")
        }
        table.player -= cards
        val lead = if (leading) cards else table.led
        val answer = if (leading) botAnswer(table, cards).also { table.bot -= it } else cards
        table.lastPlayer = cards
        table.lastBot = if (leading) answer else table.led
        table.playerTook = covers(answer, lead, table.trump.suit) != leading
        val points = (lead + answer).sumOf { POINTS[it.value] ?: 0 }
        if (table.playerTook) table.playerPoints += points else table.botPoints += points
        val (first, second) = if (table.playerTook) table.player to table.bot else table.bot to table.player
        draw(table, first)
        draw(table, second)
        table.led = emptyList()
        return when {
            table.botPoints >= OPEN -> finish(token, table, 0.0)
            table.player.isEmpty() -> finish(token, table, when (table.playerPoints.compareTo(table.botPoints)) { 1 -> 2.0; 0 -> 1.0; else -> 0.0 })
            else -> {
                if (!table.playerTook) table.bot.groupBy { it.suit }.values.maxBy { it.size }.also { table.led = it; table.bot -= it }
                view(token, table, null)
            }
        }
    }

    /** The bot beats the lead with the cheapest cards that do, or throws its cheapest as many. */
    private fun botAnswer(table: Table, lead: List<Card>): List<Card> {
        val order = table.bot.sortedBy { (POINTS[it.value] ?: 0) + (if (it.suit == table.trump.suit) 20 else 0) + it.value / 100.0 }
        val options = order.indices.toList().let { all -> subsets(all, lead.size) }.map { picked -> picked.map(order::get) }
        return options.firstOrNull { covers(it, lead, table.trump.suit) } ?: order.take(lead.size)
    }

    private fun subsets(items: List<Int>, size: Int): List<List<Int>> = when {
        size == 0 -> listOf(emptyList())
        items.isEmpty() -> emptyList()
        else -> subsets(items.drop(1), size - 1).map { listOf(items[0]) + it } + subsets(items.drop(1), size)
    }

    /** Whether some order of [answer] beats [lead] card for card. */
    private fun covers(answer: List<Card>, lead: List<Card>, trump: Int): Boolean {
        if (lead.isEmpty()) return true
        val led = lead[0]
        return answer.indices.any { i ->
            val card = answer[i]
            val beats = if (card.suit == led.suit) card.value > led.value else card.suit == trump
            beats && covers(answer.filterIndexed { j, _ -> j != i }, lead.drop(1), trump)
        }
    }

    private fun draw(table: Table, hand: MutableList<Card>) {
        while (hand.size < 3 && table.deck.isNotEmpty()) hand += table.deck.removeAt(0)
    }

    private fun finish(token: String, table: Table, multiple: Double): Map<String, Any?> {
        tables.remove(token)
        games.payIn(token, table.accountId, table.betSum * multiple)
        return view(token, table, table.betSum * multiple)
    }

    private fun view(token: String, table: Table, paid: Double?): Map<String, Any?> = mapOf(
        "id" to table.id, "active" to (paid == null), "betSum" to table.betSum, "sum" to (paid ?: 0.0),
        "status" to when { paid == null || paid == table.betSum -> "DRAW"; paid > table.betSum -> "WIN"; else -> "LOSE" },
        "trump" to table.trump, "deck" to table.deck.size, "playerCards" to table.player, "botCards" to table.bot.size,
        "table" to table.led, "lastPlayer" to table.lastPlayer, "lastBot" to table.lastBot,
        "lastTakenByPlayer" to table.playerTook, "playerPoints" to table.playerPoints, "botPoints" to table.botPoints,
        "newBalance" to games.account(token, table.accountId).money
    )

    private companion object {
        const val OPEN = 31
        val POINTS = mapOf(14 to 11, 10 to 10, 13 to 4, 12 to 3, 11 to 2)
    }
}
