/*
 * Stand-in for the games server's lists (not the real one): the games catalogue with its chips and
 * categories, each user's favourites, the bonuses a user holds per game, the page a game without a
 * native client runs in, and the quests of the day. Chips come from the state: FREE where the user
 * holds a free bet, NEW for the newest games, BEST for the games most kept in favourites. Quests
 * count the rounds [games] plays for the user (and the web game pages opened) that day; doing
 * them all grants a free bet. Cashback is a share of the money those rounds lost (net of wins)
 * since the last payout; the jackpots grow by a share of everything lost in them. The banners are
 * the section's own.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexcore.data.errors.ErrorsCode
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class GamesListStandIn(private val games: GamesStandIn) : StandInRoutes {

    class Game(val id: Long, val name: String, val category: Int, val web: Boolean)

    class Bonus(val bonusId: Long, val gameId: Long, val type: String)

    /** A quest of the day: [target] times [counter] in game [gameId]. */
    class Quest(val gameId: Long, val counter: String, val target: Int, val description: String)

    private val gson = Gson()
    private val favorites = ConcurrentHashMap<String, MutableSet<Long>>()
    private val bonuses = ConcurrentHashMap<String, MutableList<Bonus>>()
    private val counts = ConcurrentHashMap<Triple<String, LocalDate, String>, Int>()
    private val questBonusGranted = ConcurrentHashMap.newKeySet<Pair<String, LocalDate>>()
    private val net = ConcurrentHashMap<String, Double>()
    @Volatile
    private var jackpotPool = 0.0

    val catalogue: List<Game> = OneXGamesType.entries.filter { it != OneXGamesType.GAME_UNAVAILABLE }
        .map { Game(it.gameId, title(it.name), categoryOf(it.name), web = false) } +
        WEB_GAMES.mapIndexed { i, name -> Game(WEB_IDS_FROM + i, name, OTHER, web = true) }

    override fun answer(request: StandInRequest): MockResponse? {
        val token = request.token
        if (request.method == "GET" && request.path == RULES_PAGE) return rulesPage()
        if (request.method == "GET" && request.path.startsWith(WEB_PAGE)) return webPage(request)
        PLAYS[request.path]?.let { gameId -> return countedPlay(request, gameId) }
        val value: Any = try {
            when ("${request.method} ${request.path}") {
                "GET /Games/List/Games" -> catalogue.map { gameJson(it, token) }
                "GET /Games/List/Categories" -> CATEGORIES.map { (id, name) -> mapOf("id" to id, "name" to name) }
                "GET /Games/List/Favorites" -> favoritesJson(token)
                "POST /Games/List/Favorites/Add" -> favoritesOf(token).let { it.add(gameId(request)); favoritesJson(token) }
                "POST /Games/List/Favorites/Remove" -> favoritesOf(token).let { it.remove(gameId(request)); favoritesJson(token) }
                "GET /Games/Bonuses" -> bonusesOf(token)
                    .filter { request.query("gameId")?.toLong()?.let { id -> id == it.gameId } ?: true }
                    .map { bonus ->
                        val game = catalogue.first { it.id == bonus.gameId }
                        mapOf("bonusId" to bonus.bonusId, "gameId" to game.id, "gameName" to game.name, "bonusType" to bonus.type)
                    }
                "GET /Games/DailyQuest" -> dailyQuest(token)
                "GET /Games/Cashback" -> cashback(token)
                "GET /Games/Banners" -> BANNERS
                "GET /Games/Jackpot" -> jackpot(token)
                "POST /Games/Cashback/PayOut" -> payOut(token, gson.fromJson(request.body, JsonObject::class.java).get("accountId").asLong)
                else -> return null
            }
        } catch (refusal: GamesStandIn.Refusal) {
            return json(mapOf("success" to false, "error" to refusal.message, "errorCode" to refusal.code.code))
        }
        return json(mapOf("success" to true, "value" to value))
    }

    private fun gameId(request: StandInRequest): Long = gson.fromJson(request.body, JsonObject::class.java).get("gameId").asLong

    private fun gameJson(game: Game, token: String): Map<String, Any> = mapOf(
        "id" to game.id,
        "name" to game.name,
        "maxCoef" to MAX_COEF.getValue(game.category).toString(),
        "flag" to flagOf(game, token),
        "underMaintenance" to (game.id in MAINTENANCE),
        "enable" to true,
        "demo" to game.web,
        "forceIFrame" to game.web,
        "categories" to listOf(game.category)
    )

    private fun flagOf(game: Game, token: String): String = when {
        bonusesOf(token).any { it.gameId == game.id && it.type == "FREE_BET" } -> "FREE"
        game.id in mostFavorite() -> "BEST"
        catalogue.takeLast(NEWEST).any { it.id == game.id } -> "NEW"
        else -> "NONE"
    }

    /** The games kept in favourites by most users (at most three, each kept at least once). */
    private fun mostFavorite(): Set<Long> = favorites.values.flatten().groupingBy { it }.eachCount()
        .entries.sortedByDescending { it.value }.take(3).map { it.key }.toSet()

    private fun favoritesOf(token: String): MutableSet<Long> {
        if (token.isEmpty()) throw GamesStandIn.Refusal(ErrorsCode.Error, "Log in to keep favourites")
        return favorites.getOrPut(token) { ConcurrentHashMap.newKeySet() }
    }

    private fun favoritesJson(token: String) = favoritesOf(token).sorted().map { mapOf("gameId" to it) }

    /** A user's bonuses; a signed-in user starts with one of each kind, guests hold none. */
    fun bonusesOf(token: String): List<Bonus> = if (token.isEmpty()) emptyList() else bonusList(token).toList()

    private fun bonusList(token: String): MutableList<Bonus> = bonuses.getOrPut(token) {
        mutableListOf(
            Bonus(1, OneXGamesType.HEAD_AND_TAIL.gameId, "FREE_BET"),
            Bonus(2, OneXGamesType.APPLE_FORTUNE.gameId, "DOUBLE_BONUS"),
            Bonus(3, OneXGamesType.LUCKY_WHEEL.gameId, "RETURN_HALF")
        )
    }

    private fun count(token: String, counter: String) {
        if (token.isNotEmpty()) counts.merge(Triple(token, LocalDate.now(), counter), 1, Int::plus)
    }

    /** A round played by [games]: counted once the games server took it, a won one also as a win. */
    private fun countedPlay(request: StandInRequest, gameId: Long): MockResponse? {
        val before = money(request.token)
        val answer = games.answer(request.method, request.path, request.token, request.body) ?: return null
        val change = money(request.token) - before
        net.merge(request.token, change, Double::plus)
        if (change < 0) jackpotPool += -change * JACKPOT_SHARE
        val json = gson.fromJson(String(answer.body), JsonObject::class.java)
        if (json.get("success")?.asBoolean == true) {
            if (request.path.endsWith("/Play")) count(request.token, "play:$gameId")
            if (json.getAsJsonObject("value")?.get("status")?.asString == "WIN") count(request.token, "win:$gameId")
        }
        return StandInServer.json(answer.status, answer.contentType, answer.body)
    }

    @Synchronized
    private fun dailyQuest(token: String): Map<String, Any> {
        if (token.isEmpty()) throw GamesStandIn.Refusal(ErrorsCode.Error, "Log in to take part in the daily quest")
        val today = LocalDate.now()
        val quests = QUESTS.map { quest ->
            val game = catalogue.first { it.id == quest.gameId }
            mapOf(
                "gameId" to game.id, "forceIFrame" to game.web, "gameName" to game.name, "description" to quest.description,
                "progress" to minOf(quest.target, counts[Triple(token, today, "${quest.counter}:${game.id}")] ?: 0),
                "target" to quest.target
            )
        }
        if (quests.all { it["progress"] == it["target"] } && questBonusGranted.add(token to today)) {
            bonusList(token).let { it.add(Bonus((it.maxOfOrNull(Bonus::bonusId) ?: 0) + 1, QUEST_BONUS_GAME.gameId, "FREE_BET")) }
        }
        return mapOf(
            "quests" to quests,
            "bonus" to mapOf(
                "gameId" to QUEST_BONUS_GAME.gameId,
                "gameName" to catalogue.first { it.id == QUEST_BONUS_GAME.gameId }.name,
                "granted" to ((token to today) in questBonusGranted)
            )
        )
    }

    private fun money(token: String): Double = games.accounts(token).filter { !it.bonus }.sumOf { it.money }

    private fun cashback(token: String): Map<String, Any> {
        if (token.isEmpty()) throw GamesStandIn.Refusal(ErrorsCode.Error, "Log in to get cashback")
        val sum = BigDecimal.valueOf(maxOf(0.0, -(net[token] ?: 0.0)) * CASHBACK_PERCENT / 100).setScale(2, RoundingMode.DOWN)
        return mapOf("percent" to CASHBACK_PERCENT, "sum" to sum.toDouble(), "games" to PLAYS.values.distinct())
    }

    @Synchronized
    private fun payOut(token: String, accountId: Long): Map<String, Any> {
        val sum = cashback(token)["sum"] as Double
        if (sum <= 0.0) throw GamesStandIn.Refusal(ErrorsCode.Error, "No cashback to pay out")
        games.payIn(token, accountId, sum)
        net[token] = 0.0
        return cashback(token)
    }

    private fun jackpot(token: String): Map<String, Any> {
        if (token.isEmpty()) throw GamesStandIn.Refusal(ErrorsCode.Error, "Log in to see the jackpot")
        val (hour, day, week, month) = JACKPOT_BASE.map { BigDecimal.valueOf(it + jackpotPool).setScale(2, RoundingMode.DOWN).toDouble() }
        return mapOf("hour" to hour, "day" to day, "week" to week, "month" to month, "currency" to "USD")
    }

    private fun rulesPage(): MockResponse {
        val html = "<html><body><h1>Daily quest</h1><ul>" + QUESTS.joinToString("") { "<li>${it.description}</li>" } +
            "</ul><p>All done the same day: a free bet in ${catalogue.first { it.id == QUEST_BONUS_GAME.gameId }.name}.</p></body></html>"
        return StandInServer.json(200, "text/html; charset=utf-8", html.toByteArray())
    }

    private fun webPage(request: StandInRequest): MockResponse {
        val game = catalogue.firstOrNull { it.id.toString() == request.path.removePrefix(WEB_PAGE) }
            ?: return MockResponse().setResponseCode(404)
        count(request.token, "open:${game.id}")
        val bonus = request.query("bonusId")?.toLongOrNull()?.let { id -> bonusesOf(request.token).firstOrNull { it.bonusId == id } }
        val html = "<html><head><title>${game.name}</title></head><body><h1>${game.name}</h1>" +
            "<p>${bonus?.let { "Bonus: ${it.type}" } ?: "Real money"}</p></body></html>"
        return StandInServer.json(200, "text/html; charset=utf-8", html.toByteArray())
    }

    companion object {
        const val WEB_PAGE = "/games/web/"
        const val RULES_PAGE = "/games/daily-quest/rules"
        private val PLAYS = mapOf(
            "/Games/HeadsOrTails/Play" to OneXGamesType.HEAD_AND_TAIL.gameId,
            "/Games/HeadsOrTails/Raise" to OneXGamesType.HEAD_AND_TAIL.gameId
        )
        private val QUEST_BONUS_GAME = OneXGamesType.HEAD_AND_TAIL
        private val QUESTS = listOf(
            Quest(OneXGamesType.HEAD_AND_TAIL.gameId, "play", 3, "Play 3 rounds"),
            Quest(OneXGamesType.HEAD_AND_TAIL.gameId, "win", 2, "Win 2 rounds"),
            Quest(WEB_IDS_FROM, "open", 1, "Open the game")
        )
        const val WEB_IDS_FROM = 101L
        private const val NEWEST = 5
        private const val CASHBACK_PERCENT = 10
        private const val JACKPOT_SHARE = 0.01
        private val JACKPOT_BASE = listOf(100.0, 1_000.0, 10_000.0, 100_000.0)
        private val BANNERS = listOf(
            banner(4225, "Welcome to the 1x games", "New games every week", false, "", ""),
            banner(4301, "Daily quest", "Quests of the day for a free bet", true, "melvorix://games/promo/1", ""),
            banner(4302, "Quest rules", "How the daily quest works", true, "", RULES_PAGE),
            banner(4303, "Cashback every day", "A share of the lost bets back", false, "", "")
        )
        private const val CARDS = 1
        private const val DICE = 2
        private const val SLOTS = 3
        private const val LOTTERY = 4
        private const val OTHER = 5
        private val CATEGORIES = listOf(CARDS to "Cards", DICE to "Dice", SLOTS to "Slots", LOTTERY to "Lottery", OTHER to "Other")
        private val MAX_COEF = mapOf(CARDS to 50, DICE to 36, SLOTS to 1000, LOTTERY to 500, OTHER to 100)
        private val WEB_GAMES = listOf("Rocket", "Pyramid drop", "Lucky dice")
        private val MAINTENANCE = setOf(OneXGamesType.CYBER_TZSS.gameId)
        private val KEYWORDS = listOf(
            SLOTS to listOf("SLOT", "REELS", "BOOK_OF_RA", "FRUIT", "STAR_WARS", "WALKING_DEAD", "THRONES", "CHRISTMAS",
                "FORMULA", "WORLD_CUP", "BATTLE_ROYAL", "GRAND_THEFT", "PANDORA"),
            LOTTERY to listOf("KENO", "SCRATCH", "LOTTERY", "SATTA", "WHEEL", "SPIN", "ROULETTE"),
            DICE to listOf("DICE", "YAHTZEE", "UNDER_AND_OVER", "PROVABLY", "CROWN"),
            CARDS to listOf("CARD", "POKER", "BACCARAT", "BURA", "WAR", "RED_DOG", "HI_LO", "SOLITAIRE", "BELIEVE", "CLUBS")
        )

        private fun banner(id: Int, title: String, subtitle: String, action: Boolean, deeplink: String, siteLink: String) = mapOf(
            "bannerId" to id, "title" to title, "subtitle" to subtitle, "imageUrl" to "/static/img/android/games/banners/$id.png",
            "action" to action, "deeplink" to deeplink, "siteLink" to siteLink
        )

        private fun categoryOf(name: String): Int = KEYWORDS.firstOrNull { (_, words) -> words.any { it in name } }?.first ?: OTHER

        fun title(name: String): String = name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
    }
}
