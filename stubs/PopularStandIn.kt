/*
 * Stand-in for the popular part of the company's API server (not the real one): banners, the popular
 * tab settings, top events (line and live), top championships, day expresses, casino and virtual
 * categories and games with each user's favourites, and the 1x-games catalogue. Everything is
 * computed from a small generated catalogue and the clock (live minute and score move with time).
 */
package stubs

import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class PopularStandIn : StandInRoutes {

    private val gson = Gson()

    /** Favourite casino game ids per user token. */
    private val favorites = ConcurrentHashMap<String, MutableSet<Long>>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/popular/")) return null
        val live = request.query("live")?.toBooleanStrictOrNull()
        return when ("${request.method} ${request.path}") {
            "GET /popular/tabs" -> json(TABS)
            "GET /popular/banners" -> json(banners(request.query("type") ?: "popular"))
            "GET /popular/sports" -> json(SPORTS.map { mapOf("id" to it.id, "name" to it.name, "cyber" to it.cyber) })
            "GET /popular/events" -> json(events(live, request.query("cyber").toBoolean()))
            "GET /popular/champs" -> json(champs(live, request.query("cyber").toBoolean()))
            "GET /popular/expresses" -> json(expresses(live ?: false))
            "GET /popular/casino/categories" -> json(categories(request.query("partition")?.toIntOrNull() ?: 0))
            "GET /popular/casino/games" -> json(
                casinoGames(request.query("partition")?.toIntOrNull() ?: 0, request.query("category")?.toIntOrNull())
                    .map { it + ("favorite" to (it["id"] in favorites[request.token].orEmpty())) }
            )
            "POST /popular/casino/favorites" -> toggleFavorite(request.token, request.query("gameId")?.toLongOrNull())
            "GET /popular/onexgames" -> json(oneXGames())
            else -> null
        }
    }

    private fun toggleFavorite(token: String, gameId: Long?): MockResponse {
        if (token.isEmpty()) return error(401, "Unauthorized")
        if (gameId == null) return error(400, "gameId")
        val set = favorites.getOrPut(token) { ConcurrentHashMap.newKeySet() }
        return when {
            set.remove(gameId) -> json(mapOf("favorite" to false))
            set.size >= FAVORITES_LIMIT -> error(409, "Favorites limit")
            else -> { set.add(gameId); json(mapOf("favorite" to true)) }
        }
    }

    private fun banners(type: String): List<Map<String, Any>> {
        val base = type.fold(0) { acc, c -> acc * 31 + c.code }.mod(1000) * 10
        return (1..4).map { i ->
            val id = base + i
            mapOf(
                "bannerId" to id,
                "title" to "${type.replace('_', ' ').replaceFirstChar { it.uppercase() }} offer $i",
                "subtitle" to "Banner $id",
                "imageUrl" to "/static/img/android/banners/$id.png",
                // First banner opens an app route, second a site page, the others their info screen.
                "action" to (i <= 2),
                "deeplink" to if (i == 1) "melvorix://casino/category?id=$i" else "",
                "siteLink" to if (i == 2) "information/promo/$id" else "",
            )
        }
    }

    class Sport(val id: Long, val name: String, val cyber: Boolean)

    class Game(val id: Long, val sport: Sport, val champId: Long, val champName: String, val team1: String, val team2: String) {
        private val seed = (id * 2654435761L).mod(1_000_003L)
        val live: Boolean get() = id % 3 == 0L
        /** Live games started up to 80 minutes ago; line games start within two days. */
        val startTime: Long get() = if (live) NOW_HOUR - seed % 80 * 60 else NOW_HOUR + (1 + seed % 48) * 3600
        val coefs: List<Double> = listOf(1.3 + seed % 30 / 10.0, 2.8 + seed % 7 / 10.0, 1.5 + seed % 25 / 10.0)
        val popularity: Long get() = seed

        fun toMap(): Map<String, Any> {
            val minute = ((System.currentTimeMillis() / 1000 - startTime) / 60).coerceAtLeast(0)
            return mapOf(
                "id" to id, "sportId" to sport.id, "sportName" to sport.name, "champId" to champId,
                "champName" to champName, "team1" to team1, "team2" to team2, "live" to live,
                "startTime" to startTime, "cyber" to sport.cyber,
                // The score grows with the minute played: one goal per (17 + seed % 13) minutes, shared out by seed.
                "score" to if (live) score(minute) else "",
                "period" to if (live) "$minute'" else "",
                "bets" to listOf("W1", "X", "W2").zip(coefs).map { (n, c) -> mapOf("name" to n, "coef" to round(c)) },
            )
        }

        private fun score(minute: Long): String {
            val goals = minute / (17 + seed % 13)
            val home = (goals * (seed % 3 + 1) / 3)
            return "$home:${goals - home}"
        }
    }

    /** The generated events (the search stand-in looks through them too). */
    val games: List<Game> = SPORTS.flatMap { sport ->
        (1..3).flatMap { c ->
            val champId = sport.id * 100 + c
            val champName = "${sport.name} ${CHAMP_NAMES[(c + sport.id.toInt()) % CHAMP_NAMES.size]}"
            (1..4).map { g ->
                val id = champId * 100 + g
                val t = (id % TEAMS.size).toInt()
                Game(id, sport, champId, champName, TEAMS[t], TEAMS[(t + 1 + g) % TEAMS.size])
            }
        }
    }

    private fun events(live: Boolean?, cyber: Boolean): List<Map<String, Any>> = games
        .filter { (live == null || it.live == live) && it.sport.cyber == cyber }
        .sortedByDescending { it.popularity }
        .take(TOP_EVENTS)
        .map { it.toMap() }

    private fun champs(live: Boolean?, cyber: Boolean): List<Map<String, Any>> = games
        .filter { (live == null || it.live == live) && it.sport.cyber == cyber }
        .groupBy { it.champId }
        .map { (champId, list) ->
            val g = list.first()
            mapOf(
                "id" to champId, "sportId" to g.sport.id, "sportName" to g.sport.name, "name" to g.champName,
                "gamesCount" to list.size, "live" to (live ?: false), "image" to "/static/img/android/champs/$champId.png",
            )
        }

    /**
     * Three expresses of three events each: the favourite outcome of each event (its market in the coupon stand-in),
     * coefficients multiplied.
     */
    private fun expresses(live: Boolean): List<Map<String, Any>> = games
        .filter { it.live == live && !it.sport.cyber }
        .sortedByDescending { it.popularity }
        .take(9)
        .chunked(3)
        .mapIndexed { i, chunk ->
            val events = chunk.map { g ->
                val best = g.coefs.indices.minBy { g.coefs[it] }
                mapOf(
                    "gameId" to g.id, "sportId" to g.sport.id, "champName" to g.champName, "team1" to g.team1,
                    "team2" to g.team2, "betName" to MakeBetStandIn.OUTCOMES[best], "coef" to round(g.coefs[best]),
                    "startTime" to g.startTime, "betId" to best + 1L,
                )
            }
            mapOf("id" to (if (live) 1000L else 2000L) + i, "live" to live, "events" to events,
                "coef" to round(events.fold(1.0) { acc, e -> acc * (e["coef"] as Double) }))
        }

    private fun categories(partition: Int): List<Map<String, Any>> = CASINO_CATEGORIES.mapIndexed { i, name ->
        val id = partition * 10 + i + 1
        mapOf("id" to id, "partitionId" to partition, "name" to name, "imageUrl" to "/static/img/android/casino/categories/$id.png",
            "gamesCount" to casinoGames(partition, id).size)
    }

    private fun casinoGames(partition: Int, category: Int?): List<Map<String, Any>> =
        (1..CASINO_CATEGORIES.size).map { partition * 10 + it }.filter { category == null || it == category }.flatMap { cat ->
            (1..6).map { k ->
                val id = cat * 100L + k
                mapOf(
                    "id" to id, "partitionId" to partition, "categoryId" to cat,
                    "name" to "${SYLLABLES[(id % 7).toInt()]}${SYLLABLES[(id / 3 % 7).toInt()]} ${PARTITION_WORDS[partition % PARTITION_WORDS.size]}",
                    "imageUrl" to "/static/img/android/casino/games/$id.png",
                    "providerName" to PROVIDERS[(id % PROVIDERS.size).toInt()],
                )
            }
        }

    private fun oneXGames(): List<Map<String, Any>> = ONE_X_GAMES.mapIndexed { i, name ->
        val id = i + 1L
        mapOf("id" to id, "name" to name, "imageUrl" to "/static/img/android/games/onex/$id.png", "category" to i % 4, "categoryName" to ONE_X_CATEGORIES[i % 4])
    }

    private fun error(code: Int, message: String): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
            .setBody(gson.toJson(mapOf("error" to message)))

    private companion object {
        const val TOP_EVENTS = 8
        const val FAVORITES_LIMIT = 10
        val NOW_HOUR: Long get() = System.currentTimeMillis() / 1000 / 3600 * 3600

        fun round(v: Double): Double = Math.round(v * 100) / 100.0

        val TABS = listOf(
            "POPULAR_EVENTS_LIVE", "POPULAR_EVENTS_LINE", "LIVE_CASINO", "ONE_X_GAMES", "TOP_CHAMPS_LIVE",
            "TOP_CHAMPS_LINE", "SLOTS", "ESPORTS", "VIRTUAL",
        )
        val SPORTS = listOf(
            Sport(1, "Football", false), Sport(2, "Ice Hockey", false), Sport(3, "Basketball", false),
            Sport(4, "Tennis", false), Sport(40, "Esports", true),
        )
        val CHAMP_NAMES = listOf("Premier League", "Cup", "Super League", "Championship", "Open")
        val TEAMS = listOf("Lions", "Falcons", "Rovers", "United", "Wolves", "Sharks", "Rangers", "Comets", "Titans", "Pirates", "Giants")
        val CASINO_CATEGORIES = listOf("Popular", "New", "Roulette", "Cards")
        val SYLLABLES = listOf("Ra", "Mo", "Ki", "Zu", "Pel", "Dor", "Vin")
        /** Casino partitions: 1 slots, 2 live casino, 3 virtual. */
        val PARTITION_WORDS = listOf("Spin", "Slots", "Live", "Virtual")
        val PROVIDERS = listOf("North Studio", "Blue Reel", "Lucky Lab")
        val ONE_X_CATEGORIES = listOf("Classic", "Crash", "Dice", "Risk")
        val ONE_X_GAMES = listOf("Heads or Tails", "Crash", "Dice", "Apple of Fortune", "Twenty One", "Burning Hot", "Keno", "Hi-Lo")
    }
}
