/*
 * Stand-in for the games server's dice and board games (not the real one): Crown and Anchor, Five Dice Poker,
 * Yahtzee, Domino, Russian Roulette and Provably Fair Dice. Each plays one round (Crown and
 * Anchor stakes each suit picked, Five Dice Poker bets, rolls and rolls again the dice not kept, the others play
 * through GamesStandIn.round): the stake is taken, the dice (0..5 for one to six pips), tiles, chambers or a roll of 0..99 are
 * drawn here by the rules of the game's name, and the win is paid in. The provably fair rolls are kept per player.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexcore.data.errors.ErrorsCode
import java.util.Random
import java.util.concurrent.ConcurrentHashMap

class DiceGamesStandIn(private val games: GamesStandIn, private val random: Random) {

    private val gson = Gson()
    private val rolls = ConcurrentHashMap<String, MutableList<Map<String, Any>>>()

    /** The answer to a dice game's round or to the player's provably fair rolls, null when [path] is neither. */
    fun answer(method: String, path: String, token: String, body: String): Any? {
        if (method == "GET" && path == "/Games/ProvablyFairDice/Statistic") return rolls[token].orEmpty()
        if (method != "POST") return null
        return when (path) {
            "/Games/CrownAndAnchor/Play" -> crownAndAnchor(token, body)
            "/Games/FiveDicePoker/MakeBet" -> pokerBet(token, body)
            "/Games/FiveDicePoker/Start" -> pokerGame(token, body).also { it.user = dice(5); it.bot = dice(5) }.answer()
            "/Games/FiveDicePoker/MakeChoice" -> pokerChoice(token, body)
            // Five dice: five alike (yahtzee) 50, four alike 10, a large straight 5, a full house 3, three alike 1.5.
            "/Games/Yahtzee/Play" -> games.round(token, body, 6, draw = { dice(5) }) { _, drawn -> YAHTZEE_PAYS[pokerRank(drawn)] }
            // A tile each from the 28 of a double-six set, the player's first: more pips pay 2, as many return the stake.
            "/Games/Domino/Play" -> games.round(token, body, 7, draw = {
                val set = (0..6).flatMap { a -> (a..6).map { b -> listOf(a, b) } }.shuffled(random)
                set[0] + set[1]
            }) { _, (a, b, c, d) -> (a + b).compareTo(c + d).let { if (it > 0) 2.0 else if (it == 0) 1.0 else 0.0 } }
            // One bullet in six chambers: the drum spins, and an empty chamber pays 1.15.
            "/Games/RussianRoulette/Play" -> games.round(token, body, 6) { _, drawn -> if (drawn[0] == 0) 0.0 else 1.15 }
            // A roll of 0..99 (drawn as its tens and ones) under the chance picked (10, 25, 50 or 75) pays 99 over the chance.
            "/Games/ProvablyFairDice/Play" -> {
                var roll = 0
                var chance = 0
                games.round(token, body, CHANCES.size, draw = { random.nextInt(100).also { roll = it }.let { listOf(it / 10, it % 10) } }) { choice, _ ->
                    chance = CHANCES[choice]
                    if (roll < chance) 99.0 / chance else 0.0
                }.also { rolls.getOrPut(token) { mutableListOf() }.add(0, mapOf("roll" to roll, "chance" to chance, "betSum" to it["betSum"]!!, "winSum" to it["winSum"]!!)) }
            }
            else -> null
        }
    }

    /**
     * Three dice of six suits: the stake goes on each suit picked (one suit with a bonus), and each pays once per die
     * that shows it, with its stake back.
     */
    private fun crownAndAnchor(token: String, body: String): Map<String, Any> {
        val request = gson.fromJson(body, JsonObject::class.java)
        val accountId = request.get("accountId").asLong
        val betSum = request.get("betSum").asDouble
        val suits = request.getAsJsonArray("suits").map { it.asInt }.distinct()
        if (suits.isEmpty() || suits.any { it !in 0..5 }) throw GamesStandIn.Refusal(ErrorsCode.Error, "No such suit")
        if (request.get("bonusId").asLong != 0L && suits.size > 1) throw GamesStandIn.Refusal(ErrorsCode.Error, "A bonus plays one suit")
        val stake = betSum * suits.size
        games.takeBet(token, accountId, stake)
        val drawn = dice(3)
        val winSum = suits.sumOf { suit -> drawn.count { it == suit }.let { if (it > 0) betSum * (it + 1) else 0.0 } }
        games.payIn(token, accountId, winSum)
        val status = when { winSum > stake -> "WIN"; winSum == stake -> "DRAW"; else -> "LOSE" }
        return mapOf("drawn" to drawn, "status" to status, "betSum" to stake, "winSum" to winSum, "newBalance" to games.account(token, accountId).money)
    }

    /**
     * Five Dice Poker: the bet opens a game; its start rolls five dice for the player and five for the bot; the player
     * keeps some and the others are rolled again, the bot rolls again those outside its combination. The better
     * combination pays 2, alike ones return the stake.
     */
    private inner class PokerGame(val token: String, val id: Int, val accountId: Long, val betSum: Double) {
        var user = emptyList<Int>()
        var bot = emptyList<Int>()
        var status: String? = null
        var winSum = 0.0

        fun answer(): Map<String, Any?> = mapOf(
            "activeId" to id, "userDice" to user, "botDice" to bot, "userCombination" to COMBINATIONS[rank(user)],
            "botCombination" to COMBINATIONS[rank(bot)], "noCombinationIndexes" to noCombination(user), "status" to status,
            "betSum" to betSum, "winSum" to winSum, "newBalance" to games.account(token, accountId).money
        )
    }

    private val pokerGames = ConcurrentHashMap<Pair<String, Int>, PokerGame>()

    private fun pokerBet(token: String, body: String): Map<String, Any?> {
        val request = gson.fromJson(body, JsonObject::class.java)
        val accountId = request.get("accountId").asLong
        val betSum = request.get("betSum").asDouble
        games.takeBet(token, accountId, betSum)
        return PokerGame(token, pokerGames.size + 1, accountId, betSum).also { pokerGames[token to it.id] = it }.answer()
    }

    private fun pokerGame(token: String, body: String): PokerGame =
        pokerGames[token to gson.fromJson(body, JsonObject::class.java).get("activeId").asInt]?.takeIf { it.status == null }
            ?: throw GamesStandIn.Refusal(ErrorsCode.Error, "No such game")

    private fun pokerChoice(token: String, body: String): Map<String, Any?> {
        val game = pokerGame(token, body)
        val kept = gson.fromJson(body, JsonObject::class.java).getAsJsonArray("userChoice").map { it.asInt }
        game.user = game.user.mapIndexed { index, die -> if (index in kept) die else random.nextInt(6) }
        val botRolls = noCombination(game.bot)
        game.bot = game.bot.mapIndexed { index, die -> if (index in botRolls) random.nextInt(6) else die }
        val coefficient = pokerRank(game.user).compareTo(pokerRank(game.bot)).let { if (it > 0) 2.0 else if (it == 0) 1.0 else 0.0 }
        game.winSum = game.betSum * coefficient
        game.status = when { coefficient > 1.0 -> "WIN"; coefficient == 1.0 -> "DRAW"; else -> "LOSE" }
        games.payIn(token, game.accountId, game.winSum)
        return game.answer()
    }

    /** The dice outside the combination: all of them for nothing, none for a straight or a full house, else the single ones. */
    private fun noCombination(dice: List<Int>): List<Int> = when (rank(dice)) {
        0 -> dice.indices.toList()
        4, 5 -> emptyList()
        else -> dice.indices.filter { index -> dice.count { it == dice[index] } == 1 }
    }

    /** [pokerRank], nothing before the dice are rolled. */
    private fun rank(dice: List<Int>) = if (dice.isEmpty()) 0 else pokerRank(dice)

    private fun dice(count: Int) = List(count) { random.nextInt(6) }

    /** Nothing 0, a pair 1, two pairs 2, three alike 3, a straight 4, a full house 5, four alike 6, five alike 7. */
    private fun pokerRank(dice: List<Int>): Int {
        val counts = dice.groupingBy { it }.eachCount().values.sortedDescending()
        return when {
            counts[0] == 5 -> 7
            counts[0] == 4 -> 6
            counts == listOf(3, 2) -> 5
            counts.size == 5 && dice.max() - dice.min() == 4 -> 4
            counts[0] == 3 -> 3
            counts == listOf(2, 2, 1) -> 2
            counts[0] == 2 -> 1
            else -> 0
        }
    }

    private companion object {
        val CHANCES = listOf(10, 25, 50, 75)

        /** The combinations' names by [pokerRank]. */
        val COMBINATIONS = listOf(
            "NOTHING", "PAIR", "TWO_PAIRS", "THREE_OF_A_KIND", "STRAIGHT", "FULL_HOUSE", "FOUR_OF_A_KIND", "FIVE_OF_A_KIND"
        )

        /** Yahtzee's pays by [pokerRank]: two pairs or less nothing, three alike 1.5, a large straight 5, a full house 3, four alike 10, five alike 50. */
        val YAHTZEE_PAYS = listOf(0.0, 0.0, 0.0, 1.5, 5.0, 3.0, 10.0, 50.0)
    }
}
