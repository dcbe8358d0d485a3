/*
 * Stand-in for the bet-history and toto parts of the company's API server (not the real one).
 * [BetBook] keeps each user's placed bets (sport, toto, casino) with their states, the one place
 * the stand-in's areas record bets in; events end two hours after their start and their results
 * follow from the game id. [HistoryStandIn] serves the toto draw (outcomes of its matches, bets on
 * them), the history lists, a coupon check by number, the casino filter, hiding settled bets and
 * editing a placed coupon; it also records the games' finished plays as casino bets.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToLong
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

/** Each user's placed bets, with their states. */
object BetBook {
    const val EVENTS = "EVENTS"
    const val TOTO = "TOTO"
    const val CASINO = "CASINO"
    const val EVENT_LENGTH = 2 * 3_600_000L

    class Market(val betId: Long, val name: String, val coef: Double)

    class Event(
        val gameId: Long, val sportId: Long, val champ: String, val teamOne: String, val teamTwo: String, val start: Long,
        var betId: Long, var marketName: String, var coef: Double, val markets: List<Market> = emptyList(),
    )

    class Bet(
        val id: Long, val token: String, val kind: String, var type: String, val sum: Double, val currency: String,
        val accountId: Long, var coef: Double, val events: MutableList<Event> = mutableListOf(),
        val date: Long = now(), var winSum: Double = 0.0, var settled: String? = null,
        val gameName: String = "", val gameType: String = "", val bonus: Boolean = false,
        var coefSetting: Int = 0, var hidden: Boolean = false,
    )

    /** The stand-in's clock (tests move it on). */
    @Volatile
    var now: () -> Long = System::currentTimeMillis

    private val nextId = AtomicLong(1_000_000)
    private val bets = mutableListOf<Bet>()

    fun newId(): Long = nextId.incrementAndGet()

    @Synchronized
    fun add(bet: Bet): Bet = bet.also { bets += it }

    @Synchronized
    fun bets(token: String): List<Bet> = bets.filter { it.token == token }.sortedByDescending { it.id }

    @Synchronized
    fun find(number: String): Bet? = number.trim().toLongOrNull()?.let { id -> bets.firstOrNull { it.id == id } }

    fun ended(event: Event): Boolean = now() >= event.start + EVENT_LENGTH

    /** The market that won in the event's result: W1/X/W2 (ids 1..3) and the total (9 over, 10 under). */
    fun won(gameId: Long, betId: Long): Boolean = when (betId) {
        in 1L..3L -> betId == gameId * 7 % 3 + 1
        9L -> gameId % 2 == 0L
        10L -> gameId % 2 == 1L
        else -> false
    }

    fun score(gameId: Long): String = when (gameId * 7 % 3 + 1) {
        1L -> "${2 + gameId % 2}:${gameId % 2}"
        2L -> "${1 + gameId % 2}:${1 + gameId % 2}"
        else -> "${gameId % 2}:${2 + gameId % 2}"
    }

    /** WIN, LOST or NONE (still on) for one event of a sport bet. */
    fun result(event: Event): String = when {
        !ended(event) -> "NONE"
        won(event.gameId, event.betId) -> "WIN"
        else -> "LOST"
    }

    /** A bet's state: settled ones keep theirs; a sport bet is lost by a lost event and won when all are won. */
    fun state(bet: Bet): String = bet.settled ?: when {
        bet.kind != EVENTS -> "ACCEPTED"
        bet.events.any { result(it) == "LOST" } && bet.type != "SINGLE" -> "LOST"
        bet.events.all { ended(it) } -> if (bet.events.any { result(it) == "WIN" }) "WIN" else "LOST"
        else -> "ACCEPTED"
    }

    /** What a sport bet paid: an express its whole win, singles the stake share of each won event. */
    fun winSum(bet: Bet): Double = when {
        bet.kind != EVENTS -> bet.winSum
        state(bet) != "WIN" -> 0.0
        bet.type == "SINGLE" -> bet.events.filter { result(it) == "WIN" }.sumOf { bet.sum / bet.events.size * it.coef }
        else -> bet.sum * bet.coef
    }
}

class HistoryStandIn(private val games: GamesStandIn) : StandInRoutes {

    class Match(val number: Int, val champ: String, val teamOne: String, val teamTwo: String, val start: Long)

    /** The toto draw: guess 1/X/2 for every match; a variant is one pick per match. */
    class Draw(val id: Long, val title: String, val jackpot: Double, val start: Long, val matches: List<Match>)

    private val gson = Gson()
    private val created = BetBook.now()
    val draw = Draw(
        id = 117, title = "Jackpot toto No. 117", jackpot = 250_000.0, start = created + 2 * HOUR,
        matches = listOf(
            "Northfield" to "Eastbrook", "Westham Rovers" to "Lakeside", "Ironworks" to "Stonebridge", "Harbor Kings" to "Valley Hawks",
            "Glacier" to "Timberwolves", "Rivertown" to "Sunset Bay", "Polar Bears" to "Red Foxes", "Kingsport" to "Millbrook",
        ).mapIndexed { i, (one, two) -> Match(i + 1, "Toto league", one, two, created + (2 + i) * HOUR) }
    )
    private val casinoAccounts = mutableMapOf<String, Long>()

    override fun answer(request: StandInRequest): MockResponse? {
        val path = request.path
        if (path.startsWith("/Games/") && request.method == "POST") return casinoPlay(request)
        if (!path.startsWith("/Toto/") && !path.startsWith("/BetHistory/")) return null
        val token = request.token
        val body = if (request.body.isBlank()) JsonObject() else gson.fromJson(request.body, JsonObject::class.java)
        return answered {
            synchronized(this) {
                when ("${request.method} $path") {
                    "GET /Toto/Jackpot" -> drawJson()
                    "POST /Toto/MakeBet" -> totoBet(token, body)
                    "GET /BetHistory/Config" -> mapOf("totoName" to TOTO_NAME)
                    "GET /BetHistory/Bets" -> bets(token, request)
                    "GET /BetHistory/Bet" -> betJson(own(token, request.query("id").orEmpty()))
                    "GET /BetHistory/Check" -> check(request.query("number").orEmpty(), request.query("type") ?: BetBook.EVENTS)
                    "GET /BetHistory/CasinoFilters" -> mapOf("gameTypes" to GAME_TYPES, "betTypes" to BET_TYPES)
                    "POST /BetHistory/Hide" -> BetBook.bets(token)
                        .filter { it.kind == BetBook.EVENTS && BetBook.state(it) != "ACCEPTED" && !it.hidden }
                        .onEach { it.hidden = true }.size
                    "POST /BetHistory/Edit" -> edit(own(token, body.str("id")), body)
                    else -> return null
                }
            }
        }
    }

    private fun drawJson() = mapOf(
        "id" to draw.id, "title" to draw.title, "name" to TOTO_NAME, "jackpot" to draw.jackpot, "start" to draw.start,
        "minBet" to MIN_BET, "open" to (BetBook.now() < draw.start),
        "image" to mapOf("source" to "toto", "id" to draw.id, "format" to "png"),
        "matches" to draw.matches.map {
            mapOf("number" to it.number, "champ" to it.champ, "teamOne" to it.teamOne, "teamTwo" to it.teamTwo, "start" to it.start)
        },
    )

    // A toto bet: one set of outcomes per match; each variant costs at least the minimum bet.
    private fun totoBet(token: String, body: JsonObject): Map<String, Any> {
        if (token.isEmpty()) throw Refusal(UNAUTHORIZED, "Log in to place a bet")
        if (BetBook.now() >= draw.start) throw Refusal(ERROR, "The draw is closed")
        val picks = body.getAsJsonArray("outcomes")?.map { set -> set.asJsonArray.map { it.asString }.filter { it in OUTCOMES }.toSet() }.orEmpty()
        if (picks.size != draw.matches.size || picks.any { it.isEmpty() }) throw Refusal(ERROR, "Pick an outcome of every match")
        val variants = picks.fold(1L) { n, set -> n * set.size }
        val sum = body.double("sum")
        if (sum < MIN_BET * variants) throw Refusal(LIMIT, "The minimum bet is ${MIN_BET * variants}")
        val account = games.takeBet(token, body.long("accountId"), sum)
        val bet = BetBook.add(
            BetBook.Bet(
                BetBook.newId(), token, BetBook.TOTO, draw.title, sum, account.currency, account.id, 0.0,
                draw.matches.zip(picks).map { (m, set) ->
                    BetBook.Event(m.number.toLong(), 1, m.champ, m.teamOne, m.teamTwo, m.start, 0, OUTCOMES.filter { it in set }.joinToString(""), 0.0)
                }.toMutableList(),
            )
        )
        return mapOf("betId" to bet.id.toString(), "variants" to variants, "sum" to sum, "balance" to account.money, "currency" to account.currency)
    }

    private fun bets(token: String, request: StandInRequest): List<Map<String, Any?>> {
        val type = request.query("type") ?: BetBook.EVENTS
        val gameType = request.query("gameType").orEmpty()
        val betType = request.query("betType").orEmpty()
        return BetBook.bets(token).filter { bet ->
            bet.kind == type && !bet.hidden &&
                (gameType.isEmpty() || gameType == ALL || bet.gameType == gameType) &&
                (betType.isEmpty() || betType == ALL || (betType == "BONUS") == bet.bonus)
        }.map(::betJson)
    }

    private fun own(token: String, id: String): BetBook.Bet =
        BetBook.find(id)?.takeIf { it.token == token } ?: throw Refusal(NOT_FOUND, "No such bet")

    // Anyone may check a coupon by its number; toto coupons are checked on the toto segment.
    private fun check(number: String, type: String): Map<String, Any?> {
        val bet = BetBook.find(number)?.takeIf { it.kind == type } ?: throw Refusal(NOT_FOUND, "No coupon with this number")
        return betJson(bet)
    }

    // Editing: while the bet stands and none of its events has begun, the markets, the type and
    // the coefficient setting may change; the stake stays and the coefficient follows the markets.
    private fun edit(bet: BetBook.Bet, body: JsonObject): Map<String, Any?> {
        if (!editable(bet)) throw Refusal(ERROR, "This bet can no longer be edited")
        val type = body.str("type").ifEmpty { bet.type }
        if (type !in editTypes(bet)) throw Refusal(ERROR, "This coupon type needs more events")
        body.getAsJsonArray("events")?.forEach { item ->
            val o = item.asJsonObject
            val event = bet.events.firstOrNull { it.gameId == o.long("gameId") } ?: throw Refusal(ERROR, "No such event in the coupon")
            val market = event.markets.firstOrNull { it.betId == o.long("betId") } ?: throw Refusal(ERROR, "No such market")
            event.betId = market.betId
            event.marketName = market.name
            event.coef = market.coef
        }
        bet.type = type
        bet.coefSetting = body.int("coefSetting")
        bet.coef = coefOf(bet)
        return betJson(bet)
    }

    private fun editable(bet: BetBook.Bet) =
        bet.kind == BetBook.EVENTS && BetBook.state(bet) == "ACCEPTED" && bet.events.all { BetBook.now() < it.start }

    private fun editTypes(bet: BetBook.Bet) = if (bet.events.size < 2) listOf("SINGLE") else listOf("SINGLE", "EXPRESS")

    private fun coefOf(bet: BetBook.Bet): Double {
        val coefs = bet.events.map { it.coef }
        val total = if (bet.type == "SINGLE") coefs.sum() else coefs.fold(1.0) { a, b -> a * b }
        return (total * 1000).roundToLong() / 1000.0
    }

    private fun possibleWin(bet: BetBook.Bet) = when (bet.kind) {
        BetBook.EVENTS -> round2(if (bet.type == "SINGLE") bet.sum / bet.events.size * bet.coef else bet.sum * bet.coef)
        BetBook.TOTO -> draw.jackpot
        else -> bet.winSum
    }

    private fun betJson(bet: BetBook.Bet): Map<String, Any?> = mapOf(
        "id" to bet.id, "number" to bet.id.toString(), "kind" to bet.kind, "type" to bet.type, "date" to bet.date,
        "sum" to bet.sum, "currency" to bet.currency, "coef" to bet.coef, "possibleWin" to possibleWin(bet),
        "winSum" to round2(BetBook.winSum(bet)), "state" to BetBook.state(bet), "editable" to editable(bet),
        "editTypes" to editTypes(bet), "coefSetting" to bet.coefSetting,
        "gameName" to bet.gameName, "gameType" to bet.gameType, "bonus" to bet.bonus,
        "events" to bet.events.map { e ->
            mapOf(
                "gameId" to e.gameId, "sportId" to e.sportId, "champ" to e.champ, "teamOne" to e.teamOne, "teamTwo" to e.teamTwo,
                "start" to e.start, "betId" to e.betId, "marketName" to e.marketName, "coef" to e.coef,
                "result" to if (bet.kind == BetBook.EVENTS) BetBook.result(e) else "NONE",
                "score" to if (bet.kind == BetBook.EVENTS && BetBook.ended(e)) BetBook.score(e.gameId) else "",
                "markets" to e.markets.map { mapOf("betId" to it.betId, "name" to it.name, "coef" to it.coef) },
            )
        },
    )

    // The games answer their plays themselves; a finished play is kept as a casino bet.
    private fun casinoPlay(request: StandInRequest): MockResponse? {
        val answer = games.answer(request.method, request.path, request.token, request.body) ?: return null
        val name = request.path.removePrefix("/Games/").substringBefore('/')
        runCatching { gson.fromJson(request.body, JsonObject::class.java)?.long("accountId") }.getOrNull()
            ?.takeIf { it != 0L }?.let { synchronized(this) { casinoAccounts[request.token + name] = it } }
        val value = runCatching { gson.fromJson(String(answer.body), JsonObject::class.java) }.getOrNull()
            ?.takeIf { it.bool("success") }?.get("value")?.takeIf { it.isJsonObject }?.asJsonObject
        if (value != null && value.has("betSum") && value.bool("finished")) {
            val account = synchronized(this) { casinoAccounts[request.token + name] }?.let { games.account(request.token, it) }
            val winSum = value.double("winSum")
            BetBook.add(
                BetBook.Bet(
                    BetBook.newId(), request.token, BetBook.CASINO, name.replace(Regex("(?<=[a-z])(?=[A-Z])"), " "),
                    value.double("betSum"), account?.currency.orEmpty(), account?.id ?: 0, 0.0, winSum = winSum,
                    settled = if (winSum > 0.0) "WIN" else "LOST", gameName = name, gameType = "ONE_X_GAMES",
                    bonus = account?.bonus == true,
                )
            )
        }
        return StandInServer.json(answer.status, answer.contentType, answer.body)
    }

    companion object {
        const val TOTO_NAME = "Jackpot toto"
        const val MIN_BET = 1.0
        const val HOUR = 3_600_000L
        const val ALL = "ALL"
        val OUTCOMES = listOf("1", "X", "2")
        val GAME_TYPES = listOf(ALL, "SLOTS", "LIVE_CASINO", "ONE_X_GAMES")
        val BET_TYPES = listOf(ALL, "REAL_MONEY", "BONUS")

        const val ERROR = 0
        const val UNAUTHORIZED = 401
        const val LIMIT = 104
        const val NOT_FOUND = 107
    }
}
