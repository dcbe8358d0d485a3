/*
 * Stand-in for the games server's Lucky Wheel and Pandora slots (not the real ones); stakes are taken and wins paid
 * in through GamesStandIn's accounts.
 * Lucky Wheel: a wheel of eight sectors (nothing, x1, x2, a free spin, nothing, x3, x1.5, a free spin). A spin takes
 * its stake and pays the stake times the sector's multiple; a free-spin sector gives the player a free spin of that
 * stake, kept in the player's prize list. Free spins (one, or all held) take no stake. Once a day the player gets a
 * daily free spin of 10; the next comes 24 hours after the last was played.
 * Pandora slots: three reels of three symbols (box, key, coin, jewel, mirror). The bet is the coin's value; the player
 * plays 1-5 lines (middle, top, bottom row, the two diagonals) at 1-5 coins a line, and the spin costs coin x lines x
 * coins. A played line with three alike (not boxes) pays its coins times the symbol's pay (5, 10, 20, 50). Three boxes
 * or more anywhere open the bonus game, kept unfinished until the player opens one of three boxes: its 1-10 coins
 * are paid at the coin's value.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexcore.data.errors.ErrorsCode
import java.security.SecureRandom
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import okhttp3.mockwebserver.MockResponse

class LuckyWheelPandoraStandIn(
    private val games: GamesStandIn,
    private val random: Random = SecureRandom(),
    private val now: () -> Long = System::currentTimeMillis
) : StandInRoutes {

    private class Prize(val id: Long, val betSum: Double, val daily: Boolean)

    private class Wheel(var nextDailyAt: Long = 0L, val prizes: MutableList<Prize> = mutableListOf())

    private val gson = Gson()
    private val ids = AtomicLong()
    private val wheels = ConcurrentHashMap<String, Wheel>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (request.method != "POST") return null
        val body by lazy { gson.fromJson(request.body.ifEmpty { "{}" }, JsonObject::class.java) }
        val value = try {
            when (request.path) {
                "/Games/LuckyWheel/GetState" -> wheelState(request.token, emptyList(), 0.0, 0.0, emptyList())
                "/Games/LuckyWheel/Spin" -> spin(request.token, body)
                "/Games/PandoraSlots/GetCoins" -> mapOf("coins" to COINS, "lines" to LINES.size)
                "/Games/PandoraSlots/MakeBet" -> slotBet(request.token, body)
                "/Games/PandoraSlots/MakeAction" -> slotAction(request.token, body)
                "/Games/PandoraSlots/GetActiveGame" -> slotActive(request.token)
                else -> return null
            }
        } catch (refusal: GamesStandIn.Refusal) {
            return StandInServer.json(mapOf("success" to false, "error" to refusal.message, "errorCode" to refusal.code.code))
        }
        return StandInServer.json(mapOf("success" to true, "value" to value))
    }

    private fun wheel(token: String): Wheel = wheels.getOrPut(token) { Wheel() }.also { wheel ->
        if (now() >= wheel.nextDailyAt && wheel.prizes.none { it.daily }) wheel.prizes += Prize(ids.incrementAndGet(), DAILY_STAKE, true)
    }

    /** No prize ids: a spin for the stake; otherwise those free spins, each at its own stake. */
    @Synchronized
    private fun spin(token: String, request: JsonObject): Map<String, Any> {
        val accountId = request.long("accountId")
        val prizeIds = request.getAsJsonArray("prizeIds")?.map { it.asLong }.orEmpty()
        val wheel = wheel(token)
        val stakes = if (prizeIds.isEmpty()) {
            val betSum = request.double("betSum")
            games.takeBet(token, accountId, betSum)
            listOf(betSum)
        } else prizeIds.map { id ->
            val prize = wheel.prizes.firstOrNull { it.id == id } ?: throw GamesStandIn.Refusal(ErrorsCode.Error, "No such prize")
            wheel.prizes -= prize
            if (prize.daily) wheel.nextDailyAt = now() + DAY
            prize.betSum
        }
        val sectors = stakes.map { random.nextInt(SECTORS.size) }
        val won = sectors.zip(stakes).filter { (sector, _) -> SECTORS[sector] == FREE_SPIN }
            .map { (_, stake) -> Prize(ids.incrementAndGet(), stake, false) }
        wheel.prizes += won
        val winSum = round2(sectors.zip(stakes).sumOf { (sector, stake) -> stake * SECTORS[sector].coerceAtLeast(0.0) })
        games.payIn(token, accountId, winSum)
        return wheelState(token, sectors, if (prizeIds.isEmpty()) stakes.single() else 0.0, winSum, won.map { it.id }) +
            mapOf("newBalance" to games.account(token, accountId).money)
    }

    private fun wheelState(token: String, sectors: List<Int>, betSum: Double, winSum: Double, wonPrizeIds: List<Long>): Map<String, Any> {
        val wheel = wheel(token)
        return mapOf(
            "sectors" to sectors, "betSum" to betSum, "winSum" to winSum,
            "status" to when { winSum > betSum -> "WIN"; winSum == betSum && betSum > 0 -> "DRAW"; else -> "LOSE" },
            "prizes" to wheel.prizes.map { mapOf("id" to it.id, "betSum" to it.betSum, "daily" to it.daily) },
            "wonPrizeIds" to wonPrizeIds,
            "secondsToFreeSpin" to ((wheel.nextDailyAt - now()).coerceAtLeast(0L) + 999) / 1000
        )
    }

    // Pandora slots.

    private class Slot(
        val accountId: Long, val coinValue: Double, val lines: Int, val coins: Int, val stake: Double,
        val reels: List<List<Int>>, val combinations: List<Map<String, Any>>, val lineWin: Double, val boxCoins: List<Int>
    )

    private val slots = ConcurrentHashMap<String, Slot>()

    /** A spin of [lines] lines at [coins] coins each, the coin worth the bet; three boxes or more keep a bonus game open. */
    @Synchronized
    private fun slotBet(token: String, request: JsonObject): Map<String, Any> {
        if (slots.containsKey(token)) throw GamesStandIn.Refusal(ErrorsCode.Error, "Finish the bonus game first")
        val lines = request.int("lines")
        val coins = request.int("coins")
        if (lines !in 1..LINES.size || coins !in COINS) throw GamesStandIn.Refusal(ErrorsCode.Error, "No such lines or coins")
        val accountId = request.long("accountId")
        val coinValue = request.double("betSum")
        val stake = round2(coinValue * lines * coins)
        games.takeBet(token, accountId, stake)
        val reels = List(3) { List(3) { random.nextInt(SYMBOLS) } }
        val combinations = LINES.take(lines).mapIndexedNotNull { index, rows ->
            val symbols = rows.mapIndexed { reel, row -> reels[reel][row] }.distinct()
            symbols.singleOrNull()?.takeIf { it != BOX }?.let { mapOf("line" to index + 1, "symbol" to it, "winSum" to round2(coinValue * coins * PAYS.getValue(it))) }
        }
        val lineWin = round2(combinations.sumOf { it["winSum"] as Double })
        games.payIn(token, accountId, lineWin)
        val bonus = reels.flatten().count { it == BOX } >= 3
        val slot = Slot(accountId, coinValue, lines, coins, stake, reels, combinations, lineWin, List(3) { 1 + random.nextInt(10) })
        if (bonus) slots[token] = slot
        return slotAnswer(token, slot, bonus, finished = !bonus, opened = -1)
    }

    /** Opens box [box] of the bonus game: its coins, each worth the coin's value, are paid in. */
    @Synchronized
    private fun slotAction(token: String, request: JsonObject): Map<String, Any> {
        val slot = slots.remove(token) ?: throw GamesStandIn.Refusal(ErrorsCode.GameNotAvailable, "No bonus game")
        val box = request.int("box").coerceIn(0, slot.boxCoins.lastIndex)
        games.payIn(token, slot.accountId, round2(slot.boxCoins[box] * slot.coinValue))
        return slotAnswer(token, slot, bonus = true, finished = true, opened = box)
    }

    private fun slotActive(token: String): Map<String, Any> {
        val slot = slots[token] ?: return mapOf("reels" to emptyList<Any>(), "combinations" to emptyList<Any>(), "boxCoins" to emptyList<Any>(),
            "betSum" to 0.0, "lines" to 1, "coins" to 1, "winSum" to 0.0, "bonusGame" to false, "opened" to -1, "bonusCoins" to 0,
            "finished" to true, "status" to "LOSE", "newBalance" to 0.0)
        return slotAnswer(token, slot, bonus = true, finished = false, opened = -1)
    }

    private fun slotAnswer(token: String, slot: Slot, bonus: Boolean, finished: Boolean, opened: Int): Map<String, Any> {
        val bonusCoins = if (opened >= 0) slot.boxCoins[opened] else 0
        val winSum = round2(slot.lineWin + bonusCoins * slot.coinValue)
        return mapOf(
            "reels" to slot.reels, "combinations" to slot.combinations, "betSum" to slot.stake, "lines" to slot.lines, "coins" to slot.coins,
            "winSum" to winSum, "bonusGame" to bonus, "boxCoins" to if (opened >= 0) slot.boxCoins else emptyList(),
            "opened" to opened, "bonusCoins" to bonusCoins, "finished" to finished,
            "status" to when { winSum > slot.stake -> "WIN"; winSum == slot.stake -> "DRAW"; else -> "LOSE" },
            "newBalance" to games.account(token, slot.accountId).money
        )
    }

    private companion object {
        const val FREE_SPIN = -1.0
        /** The stake's multiple of each sector; a free spin pays nothing at once. */
        val SECTORS = listOf(0.0, 1.0, 2.0, FREE_SPIN, 0.0, 3.0, 1.5, FREE_SPIN)
        const val DAILY_STAKE = 10.0
        const val DAY = 24 * 60 * 60 * 1000L
        /** Pandora's symbols: the box (0, the bonus symbol), key, coin, jewel, mirror; what three alike pay per coin. */
        const val SYMBOLS = 5
        const val BOX = 0
        val PAYS = mapOf(1 to 5.0, 2 to 10.0, 3 to 20.0, 4 to 50.0)
        /** The rows each line takes on the three reels, in the order lines are added. */
        val LINES = listOf(listOf(1, 1, 1), listOf(0, 0, 0), listOf(2, 2, 2), listOf(0, 1, 2), listOf(2, 1, 0))
        val COINS = listOf(1, 2, 3, 4, 5)
    }
}
