/*
 * Stand-in for the sport game part of the company's API server (not the real one): one game's page
 * (the popular stand-in's event with its sides' team ids, its score split by period and a statistic grown from the
 * minute played and the score, its markets), each user's favourite games, and each user's pinned markets (markets settings).
 */
package stubs

import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class SportGameStandIn(private val popular: () -> PopularStandIn) : StandInRoutes {

    /** Favourite game ids per user token ("" = guest). */
    private val favorites = ConcurrentHashMap<String, MutableSet<Long>>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (request.path != "/SportGame/Game" && request.path != "/SportGame/Favorite") return null
        val gameId = (request.query("id") ?: request.query("gameId"))?.toLongOrNull()
        val game = (popular().games + PlayersStatisticStandIn.GAMES + RacesStandIn.games).firstOrNull { it.id == gameId } ?: return MockResponse().setResponseCode(404)
        val favorite = favorites.getOrPut(request.token) { ConcurrentHashMap.newKeySet() }
        return when ("${request.method} ${request.path}") {
            "GET /SportGame/Game" -> json(page(game, game.id in favorite))
            "POST /SportGame/Favorite" -> {
                if (request.query("favorite").toBoolean()) favorite.add(game.id) else favorite.remove(game.id)
                json(mapOf("gameId" to game.id, "favorite" to (game.id in favorite)))
            }
            else -> null
        }
    }

    private fun page(game: PopularStandIn.Game, favorite: Boolean): Map<String, Any> {
        val event = game.toMap()
        val score = (event["score"] as String).split(':').mapNotNull { it.toIntOrNull() }
        val minute = ((System.currentTimeMillis() / 1000 - game.startTime) / 60).coerceAtLeast(0).toInt()
        return event + mapOf(
            "team1Image" to "/static/img/android/teams/${game.team1}.png",
            "team2Image" to "/static/img/android/teams/${game.team2}.png",
            "team1Id" to TeamGamesStandIn.teamId(game.team1), "team2Id" to TeamGamesStandIn.teamId(game.team2),
            "favorite" to favorite,
            "periods" to if (score.size == 2) periods(score[0], score[1], minute) else emptyList(),
            "stats" to if (score.size == 2) stats(score[0], score[1], minute, game.id) else emptyList(),
            // The event's W1/X/W2 are the outcomes of the markets settings' first market.
            "markets" to listOf(mapOf("id" to 1L, "name" to MarketsSettingsStandIn.MARKETS.first(), "bets" to event["bets"])),
        )
    }

    /** The goals of the first half are the share of the minutes played in it; the rest fell after it. */
    private fun periods(home: Int, away: Int, minute: Int): List<Map<String, Any>> {
        val firstShare = if (minute == 0) 1.0 else minOf(minute, HALF).toDouble() / minute
        val home1 = (home * firstShare).toInt()
        val away1 = (away * firstShare).toInt()
        val first = mapOf("name" to "1st half", "score1" to home1, "score2" to away1)
        return if (minute <= HALF) listOf(first) else listOf(first, mapOf("name" to "2nd half", "score1" to home - home1, "score2" to away - away1))
    }

    /** Shots grow with the minute and the goals, corners with the shots; no side books a card before the 20th minute. */
    private fun stats(home: Int, away: Int, minute: Int, id: Long): List<Map<String, Any>> {
        val shots1 = home * 3 + minute / 15 + (id % 3).toInt()
        val shots2 = away * 3 + minute / 20
        return listOf(
            mapOf("name" to "Shots", "value1" to shots1, "value2" to shots2),
            mapOf("name" to "Corners", "value1" to shots1 / 3, "value2" to shots2 / 3),
            mapOf("name" to "Yellow cards", "value1" to minute / 20 % 3, "value2" to if (minute >= 20) (id % 2).toInt() else 0),
        )
    }

    private companion object {
        const val HALF = 45
    }
}

/** The markets settings of the game pages: each user's pinned markets, in order (two pinned until changed). */
class MarketsSettingsStandIn : StandInRoutes {

    private val pinned = ConcurrentHashMap<String, List<Long>>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/SportGame/MarketsSettings")) return null
        val token = request.token
        when ("${request.method} ${request.path}") {
            "GET /SportGame/MarketsSettings" -> Unit
            "POST /SportGame/MarketsSettings/Pinned" -> pinned[token] =
                request.query("ids").orEmpty().split(',').mapNotNull { it.toLongOrNull() }.filter { it in MARKETS.indices.map { i -> i + 1L } }.distinct()
            "POST /SportGame/MarketsSettings/Reset" -> pinned.remove(token)
            else -> return null
        }
        return json(
            mapOf(
                "markets" to MARKETS.mapIndexed { i, name -> mapOf("id" to i + 1L, "name" to name) },
                "pinned" to (pinned[token] ?: DEFAULT_PINNED),
            )
        )
    }

    companion object {
        val MARKETS = listOf("1X2", "Double chance", "Total", "Handicap", "Both teams to score", "Correct score")
        private val DEFAULT_PINNED = listOf(1L, 3L)
    }
}
