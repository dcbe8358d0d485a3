/*
 * Stand-in for the games server's card games (not the real one): Baccarat, Lucky Card,
 * Red Dog, Indian Poker, I do not believe (the dealer's claim kept until it is answered), and Under and Over 7 (dice). Each plays one round through GamesStandIn.round:
 * the stake is taken, the cards are dealt here from a shuffled deck by the rules of the game's name, and the win
 * is paid in. A card is dealt as its rank (0..12: two to ace) and, where its suit counts, its suit (13..16:
 * hearts, diamonds, clubs, spades).
 */
package stubs

import com.melvorix.onexcore.data.errors.ErrorsCode
import java.util.Random
import java.util.concurrent.ConcurrentHashMap

class CardGamesStandIn(private val games: GamesStandIn, private val random: Random) {

    /** The answer to a card game's round, null when [path] is not one. */
    fun answer(method: String, path: String, token: String, body: String): Map<String, Any>? {
        if (method == "GET" && path == "/Games/IDoNotBelieve/Question") return claim(token)
        if (method != "POST") return null
        return when (path) {
            // The answer to the dealer's claim on the next card: a right one pays its coefficient.
            "/Games/IDoNotBelieve/Play" -> {
                val (rank, pays) = claims[token] ?: throw GamesStandIn.Refusal(ErrorsCode.Error, "No claim")
                games.round(token, body, 2, draw = { card() }) { choice, drawn -> if ((drawn[0] > rank) == (choice == 0)) pays[choice] else 0.0 }
                    .also { claims.remove(token) }
            }
            // Player (0), banker (1) or tie (2): the winner pays 2 (the banker 1.95), a tie 9; a tie returns the others.
            // Drawn: the winner, then the player's and the banker's points.
            "/Games/Baccarat/Play" -> games.round(token, body, 3, draw = { baccarat(deck()) }) { choice, drawn ->
                when {
                    choice == drawn[0] -> BACCARAT_PAYS[choice]
                    drawn[0] == TIE -> 1.0
                    else -> 0.0
                }
            }
            // Red (0), black (1): 2; a picture card (2, jack to ace): 3; a number card (3, two to ten): 1.4.
            "/Games/LuckyCard/Play" -> games.round(token, body, 4, draw = { card() }) { choice, (rank, suit) ->
                val hit = when (choice) {
                    0 -> suit - SUITS < 2
                    1 -> suit - SUITS >= 2
                    2 -> rank >= JACK
                    else -> rank < JACK
                }
                if (hit) LUCKY_CARD_PAYS[choice] else 0.0
            }
            "/Games/RedDog/Play" -> games.round(token, body, 1, draw = { deck().take(3).map { it % 13 } }) { _, drawn -> redDog(drawn) }
            "/Games/IndianPoker/Play" -> games.round(token, body, 1, draw = { deck().take(3).map { it % 13 } }) { _, drawn -> indianPoker(drawn) }
            // Two dice: under seven (0) or over (2) pays 2, seven (1) pays 5.
            "/Games/UnderAndOver7/Play" -> games.round(token, body, 3, draw = {
                val sum = random.nextInt(6) + random.nextInt(6) + 2
                listOf(sum.compareTo(7).coerceIn(-1, 1) + 1)
            }) { choice, drawn -> if (choice == drawn[0]) (if (choice == 1) 5.0 else 2.0) else 0.0 }
            else -> null
        }
    }

    private val claims = ConcurrentHashMap<String, Pair<Int, List<Double>>>()

    /**
     * I do not believe: the dealer claims the next card is higher than a rank (two to king); believing pays 0.95 over
     * the chance that it is, not believing 0.95 over the chance that it is not.
     */
    private fun claim(token: String): Map<String, Any> {
        val rank = random.nextInt(ACE)
        val chance = (ACE - rank) / 13.0
        val pays = listOf(chance, 1 - chance).map { Math.round(95 / it) / 100.0 }
        claims[token] = rank to pays
        return mapOf("question" to "The next card is higher than ${RANKS[rank]}", "coefficients" to pays)
    }

    private fun deck(): List<Int> = (0 until 52).shuffled(random)

    private fun card(): List<Int> = deck().first().let { listOf(it % 13, SUITS + it / 13) }

    /** Deals a coup by the drawing rules: its winner (player 0, banker 1 or tie 2), the player's and the banker's points. */
    private fun baccarat(deck: List<Int>): List<Int> {
        val cards = deck.iterator()
        fun point(card: Int) = when (val rank = card % 13) { ACE -> 1; in 0..7 -> rank + 2; else -> 0 }
        val player = mutableListOf(point(cards.next()), point(cards.next()))
        val banker = mutableListOf(point(cards.next()), point(cards.next()))
        fun List<Int>.total() = sum() % 10
        if (player.total() < 8 && banker.total() < 8) {
            val third = if (player.total() <= 5) point(cards.next()).also { player += it } else null
            val bankerDraws = when (banker.total()) {
                in 0..2 -> true
                3 -> third != 8
                4 -> third == null || third in 2..7
                5 -> third == null || third in 4..7
                6 -> third != null && third in 6..7
                else -> false
            }
            if (bankerDraws) banker += point(cards.next())
        }
        return listOf(when (player.total().compareTo(banker.total())) { 1 -> 0; -1 -> 1; else -> TIE }, player.total(), banker.total())
    }

    /**
     * Two cards turned and a third: a pair pays 12 when the third is alike, else returns the stake, as two
     * neighbours do; else a third strictly between pays by the spread: 6 (one rank), 5 (two), 3 (three), 2 (more).
     */
    private fun redDog(cards: List<Int>): Double {
        val (low, high) = cards.take(2).sorted()
        val third = cards[2]
        return when {
            low == high -> if (third == low) 12.0 else 1.0
            high - low == 1 -> 1.0
            third <= low || third >= high -> 0.0
            else -> when (high - low - 1) { 1 -> 6.0; 2 -> 5.0; 3 -> 3.0; else -> 2.0 }
        }
    }

    /** Three cards: three alike pay 30, a straight (ace high or low) 7, a pair 3. */
    private fun indianPoker(cards: List<Int>): Double {
        val ranks = cards.sorted()
        val straight = ranks.zipWithNext().all { (a, b) -> b - a == 1 } || ranks == listOf(0, 1, ACE)
        return when (ranks.distinct().size) {
            1 -> 30.0
            2 -> 3.0
            else -> if (straight) 7.0 else 0.0
        }
    }

    private companion object {
        const val JACK = 9
        const val ACE = 12
        val RANKS = listOf("2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A")
        const val SUITS = 13
        const val TIE = 2
        val BACCARAT_PAYS = listOf(2.0, 1.95, 9.0)
        val LUCKY_CARD_PAYS = listOf(2.0, 2.0, 3.0, 1.4)
    }
}
