/*
 * Stand-in for the betting part of the company's API server (not the real one): a small line of
 * events with markets and coefficients (and the popular stand-in's events and the cyber games,
 * added from the make-bet sheet), each user's coupon (single, express, system over blocks), its
 * total coefficient, saved coupons by code, generated coupons, promo codes, and bets taken from
 * the games stand-in's accounts, only within the money and the events' limits, and kept in the history's [BetBook].
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.roundToLong
import okhttp3.mockwebserver.MockResponse
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.BET_BLOCKED
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.BET_EXISTS
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.COEF_CHANGED
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.COUPON_NOT_FOUND
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.LIMIT
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.PROMO_INVALID
import org.melvorix.betting.core.coupon.data.BetServerException.Companion.UNAUTHORIZED
import stubs.StandInServer.json

class CouponStandIn(
    private val games: GamesStandIn,
    private val now: () -> Long = System::currentTimeMillis,
    private val popular: () -> PopularStandIn? = { null },
    private val cyber: () -> CyberGameStandIn? = { null },
) : StandInRoutes {

    class Market(val betId: Long, val name: String, var coef: Double, var blocked: Boolean = false)

    class Game(
        val id: Long, val sportId: Long, val champ: String, val teamOne: String, val teamTwo: String,
        val start: Long, val maxBet: Double, val markets: List<Market>
    )

    private class Entry(val gameId: Long, var betId: Long, var blockId: Int)

    private class Coupon(var type: String = SINGLE, val entries: MutableList<Entry> = mutableListOf())

    private val gson = Gson()
    private val created = now()
    val line: List<Game> = listOf(
        game(1, 1, "Premier League", "Northfield", "Eastbrook", 0.5, 3000.0, 1.85, 3.4, 4.2),
        game(2, 1, "Premier League", "Westham Rovers", "Lakeside", 1.5, 3000.0, 2.1, 3.2, 3.5),
        game(3, 2, "Ice Cup", "Polar Bears", "Red Foxes", 3.0, 3000.0, 2.4, 4.1, 2.6),
        game(4, 3, "City League", "Harbor Kings", "Valley Hawks", 5.0, 200.0, 1.55, 12.0, 2.45),
        game(5, 4, "Open Series", "A. Marlow", "J. Kestrel", 8.0, 3000.0, 1.3, 0.0, 3.6),
        game(6, 1, "Cup of the North", "Ironworks", "Stonebridge", 14.0, 3000.0, 2.75, 3.1, 2.6),
        game(7, 2, "Ice Cup", "Glacier", "Timberwolves", 20.0, 3000.0, 1.95, 4.0, 3.3),
        game(8, 3, "City League", "Rivertown", "Sunset Bay", 30.0, 3000.0, 1.7, 11.0, 2.2),
    )
    private val coupons = ConcurrentHashMap<String, Coupon>()
    private val saved = ConcurrentHashMap<String, Coupon>()
    private val promoUsed = ConcurrentHashMap.newKeySet<String>()
    private val placed = ConcurrentHashMap<String, MutableList<Set<Pair<Long, Long>>>>()

    private fun game(
        id: Long, sport: Long, champ: String, one: String, two: String, inHours: Double, maxBet: Double,
        w1: Double, x: Double, w2: Double
    ) = Game(
        id, sport, champ, one, two, created + (inHours * HOUR).toLong(), maxBet,
        listOfNotNull(
            Market(1, "W1", w1), Market(2, "X", x).takeIf { x > 0.0 }, Market(3, "W2", w2),
            Market(9, "Total over 2.5", 1.9), Market(10, "Total under 2.5", 1.9)
        )
    )

    /** Test and tooling hook: the server moves a coefficient (0 blocks the market). */
    fun setCoefficient(gameId: Long, betId: Long, coef: Double) {
        market(gameId, betId).apply { blocked = coef <= 0.0; if (coef > 0.0) this.coef = coef }
    }

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/Coupon/")) return null
        val token = request.token
        val body = if (request.body.isBlank()) JsonObject() else gson.fromJson(request.body, JsonObject::class.java)
        return answered {
            synchronized(this) {
                when ("${request.method} ${request.path}") {
                    "GET /Coupon/Line" -> line.map { gameJson(it) }
                    "GET /Coupon/Current" -> couponJson(coupon(token))
                    "POST /Coupon/Add" -> add(token, body.long("gameId"), body.long("betId"), body.bool("replace"))
                    "POST /Coupon/Remove" -> coupon(token).also { c -> c.entries.removeAll { it.gameId == body.long("gameId") }; fixType(c) }.let(::couponJson)
                    "POST /Coupon/Clear" -> Coupon().also { coupons[token] = it }.let(::couponJson)
                    "POST /Coupon/Type" -> setType(coupon(token), body.str("type")).let(::couponJson)
                    "POST /Coupon/Move" -> move(coupon(token), body.int("from"), body.int("to")).let(::couponJson)
                    "POST /Coupon/Block" -> coupon(token).also { c ->
                        entry(c, body.long("gameId")).blockId = body.int("blockId")
                    }.let(::couponJson)
                    "POST /Coupon/Save" -> save(coupon(token))
                    "POST /Coupon/Load" -> load(token, body.str("code").uppercase())
                    "GET /Coupon/GenerateTypes" -> GENERATE_TYPES.map { mapOf("id" to it.key, "name" to it.value.second) }
                    "POST /Coupon/Generate" -> generate(token, body)
                    "POST /Coupon/MakeBet" -> makeBet(token, body)
                    "GET /Coupon/PromoCodes" -> promoCodes(token).filter { it !in promoUsed }
                    "POST /Coupon/MakeBetPromo" -> makePromoBet(token, body.str("code").uppercase(), body.bool("approved"))
                    else -> return null
                }
            }
        }
    }

    private fun coupon(token: String) = coupons.getOrPut(token) { Coupon() }

    private val events = ConcurrentHashMap<Long, Game>()

    private fun game(gameId: Long) = line.firstOrNull { it.id == gameId }
        ?: events[gameId]
        ?: popular()?.games?.firstOrNull { it.id == gameId }?.let { events.getOrPut(gameId) { event(it) } }
        ?: cyber()?.event(gameId)?.let { events.getOrPut(gameId) { event(it) } }
        ?: throw Refusal(ERROR, "No such event")

    // A popular event (the make-bet sheet adds them): its W1, X and W2 as markets 1 to 3, the quick bet's limit.
    private fun event(g: PopularStandIn.Game) = Game(
        g.id, g.sport.id, g.champName, g.team1, g.team2, g.startTime * 1000,
        if (g.live) MakeBetStandIn.MAX_LIVE else MakeBetStandIn.MAX_LINE,
        MakeBetStandIn.OUTCOMES.mapIndexed { i, name -> Market(i + 1L, name, round2(g.coefs[i])) },
    )

    // A cyber game (the make-bet sheet adds its outcomes): its open outcomes as markets by their ids, the quick bet's limit.
    private fun event(g: CyberGameStandIn.Event) = Game(
        g.id, g.sportId, g.champ, g.team1, g.team2, g.start * 1000,
        if (g.live) MakeBetStandIn.MAX_LIVE else MakeBetStandIn.MAX_LINE,
        g.outcomes.map { Market(it.betId, it.name, it.coef) },
    )

    private fun market(gameId: Long, betId: Long) =
        game(gameId).markets.firstOrNull { it.betId == betId } ?: throw Refusal(ERROR, "No such market")

    private fun entry(c: Coupon, gameId: Long) = c.entries.firstOrNull { it.gameId == gameId } ?: throw Refusal(ERROR, "The event is not in the coupon")

    // Adding: a second market of an event already there asks first; the same market again takes it out.
    private fun add(token: String, gameId: Long, betId: Long, replace: Boolean): Map<String, Any?> {
        val c = coupon(token)
        val m = market(gameId, betId)
        if (m.blocked) throw Refusal(BET_BLOCKED, "The market is blocked")
        val present = c.entries.firstOrNull { it.gameId == gameId }
        val kind = when {
            present != null && present.betId == betId -> {
                c.entries.remove(present)
                "DELETED"
            }
            present != null && !replace -> "EXISTS"
            present != null -> {
                present.betId = betId
                "REPLACED"
            }
            c.entries.size >= MAX_EVENTS -> "MAX_SIZE"
            c.entries.size >= maxOf(c.type) -> "MAX_LIMIT"
            else -> {
                c.entries += Entry(gameId, betId, c.entries.size)
                "ADDED"
            }
        }
        fixType(c)
        return mapOf("result" to kind, "maxCount" to maxOf(c.type), "coupon" to couponJson(c))
    }

    private fun maxOf(type: String) = if (type == SYSTEM) MAX_SYSTEM else MAX_EVENTS

    private fun types(c: Coupon) = when (c.entries.size) {
        0, 1 -> listOf(SINGLE)
        else -> listOf(SINGLE, EXPRESS, SYSTEM)
    }

    // One event is a single; a second one makes an express, as a user adding events expects.
    private fun fixType(c: Coupon) {
        if (c.type !in types(c)) c.type = SINGLE
        if (c.entries.size == 2 && c.type == SINGLE) c.type = EXPRESS
    }

    private fun setType(c: Coupon, type: String): Coupon {
        if (type !in types(c)) throw Refusal(ERROR, "This coupon type needs more events")
        if (type == SYSTEM && c.entries.map { it.blockId }.distinct().size < 2) c.entries.forEachIndexed { i, e -> e.blockId = i }
        c.type = type
        return c
    }

    private fun move(c: Coupon, from: Int, to: Int): Coupon {
        if (from !in c.entries.indices || to !in c.entries.indices) throw Refusal(ERROR, "No such position")
        c.entries.add(to, c.entries.removeAt(from))
        return c
    }

    // The total coefficient is the one the whole stake is paid by: sum for singles (one stake per
    // event), product for an express, and for a system the mean of the products of every set of
    // all blocks but one.
    private fun totalCoef(c: Coupon, blockId: Int? = null): Double {
        val entries = c.entries.filter { blockId == null || it.blockId == blockId }
        if (entries.isEmpty()) return 0.0
        val coefs = entries.map { market(it.gameId, it.betId).coef }
        val total = when {
            blockId != null || c.type == EXPRESS -> coefs.fold(1.0) { a, b -> a * b }
            c.type == SINGLE -> coefs.sum()
            else -> {
                val blocks = entries.groupBy { it.blockId }.values.map { b -> b.fold(1.0) { a, e -> a * market(e.gameId, e.betId).coef } }
                if (blocks.size < 2) 0.0 else blocks.indices.sumOf { skip ->
                    blocks.filterIndexed { i, _ -> i != skip }.fold(1.0) { a, b -> a * b }
                } / blocks.size
            }
        }
        return (total * 1000).roundToLong() / 1000.0
    }

    private fun couponJson(c: Coupon): Map<String, Any?> = mapOf(
        "type" to c.type,
        "types" to types(c),
        "events" to c.entries.map { e ->
            val g = game(e.gameId)
            val m = market(e.gameId, e.betId)
            gameJson(g, withMarkets = false) + mapOf(
                "betId" to m.betId, "marketName" to m.name, "coef" to m.coef, "blocked" to m.blocked, "blockId" to e.blockId
            )
        },
        "totalCoef" to totalCoef(c),
        "stakes" to if (c.type == SINGLE) c.entries.size else 1,
        "minBet" to MIN_BET,
        "maxBet" to (c.entries.minOfOrNull { game(it.gameId).maxBet } ?: 0.0),
        "maxEvents" to maxOf(c.type),
        // An express of three or more events gets a bonus on its net win.
        "bonusPercent" to if (c.type == EXPRESS && c.entries.size >= 3) EXPRESS_BONUS else 0.0,
    )

    private fun gameJson(g: Game, withMarkets: Boolean = true): Map<String, Any?> = mapOf(
        "gameId" to g.id, "sportId" to g.sportId, "champ" to g.champ, "teamOne" to g.teamOne, "teamTwo" to g.teamTwo,
        "start" to g.start
    ) + if (withMarkets) mapOf("markets" to g.markets.map { mapOf("betId" to it.betId, "name" to it.name, "coef" to it.coef, "blocked" to it.blocked) }) else emptyMap()

    private fun save(c: Coupon): Map<String, Any> {
        if (c.entries.isEmpty()) throw Refusal(ERROR, "The coupon is empty")
        var n = saved.size + 1
        var code: String
        do {
            code = codeOf(n++ * 7919L + c.entries.sumOf { it.gameId * 31 + it.betId })
        } while (saved.containsKey(code))
        saved[code] = Coupon(c.type, c.entries.map { Entry(it.gameId, it.betId, it.blockId) }.toMutableList())
        return mapOf("code" to code)
    }

    private fun codeOf(seed: Long): String {
        var v = abs(seed) + 100_000
        return buildString { repeat(6) { append(CODE_SYMBOLS[(v % CODE_SYMBOLS.length).toInt()]); v /= CODE_SYMBOLS.length } }
    }

    private fun load(token: String, code: String): Map<String, Any?> {
        val found = saved[code] ?: throw Refusal(COUPON_NOT_FOUND, "No coupon with this code")
        val c = Coupon(found.type, found.entries.map { Entry(it.gameId, it.betId, it.blockId) }.toMutableList())
        coupons[token] = c
        return couponJson(c)
    }

    // Picks events starting within the window, one market each, whose product comes nearest the
    // wanted coefficient (win / stake); an express, or singles when the type asks for them.
    private fun generate(token: String, body: JsonObject): Map<String, Any?> {
        val betSum = body.double("betSum")
        val winSum = body.double("winSum")
        if (betSum < MIN_BET) throw Refusal(ERROR, "The stake is below the minimum bet")
        if (winSum <= betSum) throw Refusal(ERROR, "The win must be above the stake")
        val until = now() + body.int("hours") * HOUR
        val type = GENERATE_TYPES[body.int("type")]?.first ?: throw Refusal(ERROR, "No such coupon type")
        val candidates = line.filter { it.start in now()..until }.map { g -> g to g.markets.filter { !it.blocked }.minBy { it.coef } }
        if (candidates.isEmpty()) throw Refusal(ERROR, "No events start within this time")
        val target = ln(winSum / betSum)
        val picked = mutableListOf<Pair<Game, Market>>()
        var sum = 0.0
        for (candidate in candidates.sortedBy { it.second.coef }) {
            val next = sum + ln(candidate.second.coef)
            if (picked.isNotEmpty() && abs(next - target) >= abs(sum - target)) break
            picked += candidate
            sum = next
        }
        val c = Coupon(if (type == SINGLE || picked.size < 2) SINGLE else EXPRESS, picked.mapIndexed { i, p -> Entry(p.first.id, p.second.betId, i) }.toMutableList())
        coupons[token] = c
        return couponJson(c) + mapOf("possibleWin" to round2(betSum * totalCoef(c)))
    }

    private fun requireUser(token: String) {
        if (token.isEmpty()) throw Refusal(UNAUTHORIZED, "Log in to place a bet")
    }

    // A bet: the coefficients the user saw must still stand, the stake must be within the limits
    // and the account must hold it (all stakes of singles together).
    private fun makeBet(token: String, body: JsonObject): Map<String, Any?> {
        requireUser(token)
        val c = coupon(token)
        val blockId = if (body.has("blockId") && !body.get("blockId").isJsonNull) body.int("blockId") else null
        val entries = c.entries.filter { blockId == null || it.blockId == blockId }
        if (entries.isEmpty()) throw Refusal(ERROR, "The coupon is empty")
        val sum = body.double("sum")
        val seen = body.getAsJsonArray("coefs")?.associate { it.asJsonObject.long("gameId") to it.asJsonObject.double("coef") }.orEmpty()
        entries.forEach { e ->
            val m = market(e.gameId, e.betId)
            if (m.blocked) throw Refusal(BET_BLOCKED, "${m.name} of ${game(e.gameId).teamOne} is blocked")
            if (seen[e.gameId]?.let { abs(it - m.coef) > 1e-9 } != false) throw Refusal(COEF_CHANGED, "The coefficients have changed")
        }
        val total = if (blockId != null) totalCoef(c, blockId) else totalCoef(c)
        if (total <= 0.0) throw Refusal(ERROR, "A system needs at least two blocks")
        val autoCoef = body.double("autoCoef")
        if (autoCoef > 0.0 && autoCoef < total) throw Refusal(ERROR, "The auto bet coefficient must be at least the current one")
        if (sum < MIN_BET) throw Refusal(LIMIT, "The minimum bet is $MIN_BET")
        val maxBet = entries.minOf { game(it.gameId).maxBet }
        if (sum > maxBet) throw Refusal(LIMIT, "The maximum bet on these events is $maxBet")
        val stakes = if (c.type == SINGLE && blockId == null) entries.size else 1
        val account = games.takeBet(token, body.long("accountId"), sum * stakes)
        placed.getOrPut(token) { mutableListOf() } += entries.map { it.gameId to it.betId }.toSet()
        val betId = record(token, if (blockId != null) EXPRESS else c.type, sum * stakes, account, if (autoCoef > 0.0) autoCoef else total, entries.map { it.gameId to it.betId })
        // The bet events leave the coupon: all of them, or the block's.
        if (blockId == null) coupons[token] = Coupon() else c.entries.removeAll { it.blockId == blockId }.also { fixType(c) }
        return mapOf(
            "betId" to betId.toString(), "type" to if (blockId != null) EXPRESS else c.type, "coef" to if (autoCoef > 0.0) autoCoef else total,
            "sum" to sum * stakes, "possibleWin" to round2(sum * if (autoCoef > 0.0) autoCoef else total),
            "balance" to account.money, "accountId" to account.id, "currency" to account.currency, "auto" to (autoCoef > 0.0)
        )
    }

    /** A placed bet on [picks] (game to market) goes to the history's [BetBook], under the number the user is told. */
    fun record(token: String, type: String, sum: Double, account: GamesStandIn.Account, coef: Double, picks: List<Pair<Long, Long>>): Long =
        BetBook.add(
            BetBook.Bet(
                BetBook.newId(), token, BetBook.EVENTS, type, sum, account.currency, account.id, coef,
                picks.map { (gameId, betId) ->
                    val g = game(gameId)
                    val m = market(gameId, betId)
                    BetBook.Event(g.id, g.sportId, g.champ, g.teamOne, g.teamTwo, g.start, m.betId, m.name, m.coef, g.markets.map { BetBook.Market(it.betId, it.name, it.coef) })
                }.toMutableList(),
            )
        ).id

    private fun promoCodes(token: String): List<String> =
        if (token.isEmpty()) emptyList() else listOf(1L, 2L).map { "P" + codeOf(token.hashCode() * 131L + it * 100_003L).take(5) }

    // A promo code pays the stake it stands for ([PROMO_SUM]); the same events again need consent.
    private fun makePromoBet(token: String, code: String, approved: Boolean): Map<String, Any?> {
        requireUser(token)
        if (code !in promoCodes(token) || code in promoUsed) throw Refusal(PROMO_INVALID, "The promo code is not valid")
        val c = coupon(token)
        if (c.entries.isEmpty()) throw Refusal(ERROR, "The coupon is empty")
        val events = c.entries.map { it.gameId to it.betId }.toSet()
        if (!approved && placed[token].orEmpty().any { it == events }) throw Refusal(BET_EXISTS, "A bet on these events has already been placed. Place it again?")
        val total = totalCoef(c)
        if (total <= 0.0) throw Refusal(ERROR, "A system needs at least two blocks")
        promoUsed += code
        placed.getOrPut(token) { mutableListOf() } += events
        coupons[token] = Coupon()
        val betId = record(token, c.type, PROMO_SUM, games.accounts(token).first(), total, events.toList())
        return mapOf("betId" to betId.toString(), "type" to c.type, "coef" to total, "sum" to PROMO_SUM, "possibleWin" to round2(PROMO_SUM * total))
    }

    companion object {
        const val SINGLE = "SINGLE"
        const val EXPRESS = "EXPRESS"
        const val SYSTEM = "SYSTEM"
        const val MIN_BET = 1.0
        const val MAX_EVENTS = 20
        const val MAX_SYSTEM = 8
        const val PROMO_SUM = 10.0
        const val EXPRESS_BONUS = 5.0
        const val HOUR = 3_600_000L
        const val CODE_SYMBOLS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        val GENERATE_TYPES = mapOf(1 to (EXPRESS to "Express"), 2 to (SINGLE to "Singles"))

        const val ERROR = 0
    }
}
