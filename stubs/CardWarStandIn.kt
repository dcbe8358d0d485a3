/*
 * Stand-in for the games server's Card War (not the real one). The chips on WIN and DRAW are taken; the player's
 * card and the dealer's are dealt from a shuffled deck (rank 0..12, two to ace). A higher player card pays the WIN
 * chips twice; a tie pays the DRAW chips eleven times and, with chips on WIN, waits for the player: give up (1)
 * returns half the WIN chips, war (2) takes them again and deals two more cards, a player card not below the
 * dealer's then paying three times them. One war is kept per user.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexcore.data.errors.ErrorsCode
import java.util.Random
import java.util.concurrent.ConcurrentHashMap

class CardWarStandIn(private val games: GamesStandIn, private val random: Random) {

    private class Deal(val accountId: Long, val winSum: Double, var betSum: Double, var paid: Double, var cards: List<Int>)

    private val gson = Gson()
    private val wars = ConcurrentHashMap<String, Deal>()

    /** The answer to a Card War request, null when [path] is not one. */
    @Synchronized
    fun answer(method: String, path: String, token: String, body: String): Map<String, Any?>? {
        val request by lazy { gson.fromJson(body.ifEmpty { "{}" }, JsonObject::class.java) }
        return when ("$method $path") {
            "POST /Games/CardWar/Play" -> {
                if (wars.containsKey(token)) throw GamesStandIn.Refusal(ErrorsCode.Error, "Finish the war first")
                val accountId = request.get("accountId").asLong
                val winSum = request.get("winSum").asDouble
                val drawSum = request.get("drawSum").asDouble
                games.takeBet(token, accountId, winSum + drawSum)
                val deal = Deal(accountId, winSum, winSum + drawSum, 0.0, deck())
                val (player, dealer) = deal.cards.map { it % 13 }
                when {
                    player > dealer -> settle(token, deal, winSum * 2)
                    player < dealer -> settle(token, deal, 0.0)
                    else -> {
                        games.payIn(token, accountId, drawSum * 11)
                        deal.paid = drawSum * 11
                        if (winSum > 0) view(token, deal.also { wars[token] = it }, war = true) else settle(token, deal, 0.0)
                    }
                }
            }
            "POST /Games/CardWar/Action" -> {
                val deal = wars.remove(token) ?: throw GamesStandIn.Refusal(ErrorsCode.GameNotAvailable, "No war")
                if (request.get("action").asInt == GIVE_UP) return settle(token, deal, deal.winSum / 2)
                try {
                    games.takeBet(token, deal.accountId, deal.winSum)
                } catch (refusal: GamesStandIn.Refusal) {
                    wars[token] = deal
                    throw refusal
                }
                deal.betSum += deal.winSum
                deal.cards = deck()
                val (player, dealer) = deal.cards.map { it % 13 }
                settle(token, deal, if (player >= dealer) deal.winSum * 3 else 0.0)
            }
            "GET /Games/CardWar/Active" -> view(token, wars[token] ?: throw GamesStandIn.Refusal(ErrorsCode.GameNotAvailable, "No war"), war = true)
            else -> null
        }
    }

    private fun deck(): List<Int> = (0 until 52).shuffled(random).take(2)

    private fun settle(token: String, deal: Deal, sum: Double): Map<String, Any?> {
        games.payIn(token, deal.accountId, sum)
        deal.paid += sum
        return view(token, deal, war = false)
    }

    private fun view(token: String, deal: Deal, war: Boolean): Map<String, Any?> = mapOf(
        "playerCard" to card(deal.cards[0]), "dealerCard" to card(deal.cards[1]), "war" to war,
        "status" to if (war) null else when { deal.paid > deal.betSum -> "WIN"; deal.paid == deal.betSum -> "DRAW"; else -> "LOSE" },
        "betSum" to deal.betSum, "winSum" to deal.paid, "newBalance" to games.account(token, deal.accountId).money
    )

    private fun card(card: Int) = mapOf("rank" to card % 13, "suit" to SUITS[card / 13])

    private companion object {
        const val GIVE_UP = 1
        val SUITS = listOf("CLUBS", "DIAMONDS", "HEARTS", "SPADES")
    }
}
