/*
 * Stand-in for the games server's Lucky Wheel and Pandora slots (not the real ones); stakes are taken and wins paid
 * in through GamesStandIn's accounts.
 * Lucky Wheel: a wheel of eight sectors (nothing, x1, x2, a free spin, nothing, x3, x1.5, a free spin). A spin takes
 * its stake and pays the stake times the sector's multiple; a free-spin sector gives the player a free spin of that
 * stake, kept in the player's prize list. Free spins (one, or all held) take no stake. Once a day the player gets a
 * daily free spin of 10; the next comes 24 hours after the last was played.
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
        val body = gson.fromJson(request.body.ifEmpty { "{}" }, JsonObject::class.java)
        val value = try {
            when (request.path) {
                "/Games/LuckyWheel/GetState" -> wheelState(request.token, emptyList(), 0.0, 0.0, emptyList())
                "/Games/LuckyWheel/Spin" -> spin(request.token, body)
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

    private companion object {
        const val FREE_SPIN = -1.0
        /** The stake's multiple of each sector; a free spin pays nothing at once. */
        val SECTORS = listOf(0.0, 1.0, 2.0, FREE_SPIN, 0.0, 3.0, 1.5, FREE_SPIN)
        const val DAILY_STAKE = 10.0
        const val DAY = 24 * 60 * 60 * 1000L
    }
}
