/*
 * Stand-in for the push subscriptions part of the company's API server (not the real one): a
 * signed-in user's subscriptions to one match's events (the match and its two periods, the
 * match's start offered only before it begins), kept per user and game; saving replaces a game's
 * events that are on, unsubscribing drops the games named. A guest gets 401.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class GameSubscriptionsStandIn(
    private val auth: () -> AuthStandIn,
    private val popular: () -> PopularStandIn,
) : StandInRoutes {

    /** The events that are on, per user id and game (or period) id. */
    private val subscriptions = ConcurrentHashMap<Pair<Long, Long>, Set<Int>>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/Subscriptions/")) return null
        val userId = auth().signedIn(request)?.userId ?: return MockResponse().setResponseCode(401)
        return when ("${request.method} ${request.path}") {
            "GET /Subscriptions/Game" -> {
                val game = popular().games.firstOrNull { it.id == request.query("gameId")?.toLongOrNull() }
                    ?: return MockResponse().setResponseCode(404)
                json(settings(userId, game, request.query("live").toBoolean()))
            }
            "POST /Subscriptions/Game" -> {
                val body = Gson().fromJson(request.body, JsonObject::class.java)
                val games = listOf(body.getAsJsonObject("game")) + body.getAsJsonArray("subGames").map { it.asJsonObject }
                games.forEach { game ->
                    val on = game.getAsJsonArray("events").map { it.asJsonObject }.filter { it.bool("checked") }.map { it.int("id") }
                    subscriptions[userId to game.long("id")] = on.toSet()
                }
                json(mapOf("success" to true))
            }
            "POST /Subscriptions/Unsubscribe" -> {
                Gson().fromJson(request.body, JsonArray::class.java).forEach { subscriptions.remove(userId to it.asLong) }
                json(mapOf("success" to true))
            }
            else -> null
        }
    }

    /** The events of [gameId] (a match or one of its periods) that [userId] has on. */
    fun subscribed(userId: Long, gameId: Long): Set<Int> = subscriptions[userId to gameId].orEmpty()

    private fun settings(userId: Long, game: PopularStandIn.Game, live: Boolean): Map<String, Any> {
        val matchEvents = (if (live) MATCH_EVENTS - MATCH_START else MATCH_EVENTS)
        return mapOf(
            "game" to subscription(userId, game.id, "${game.team1} - ${game.team2}", matchEvents),
            "subGames" to (1..PERIODS).map { subscription(userId, game.id * 10 + it, "Period $it", PERIOD_EVENTS) },
        )
    }

    private fun subscription(userId: Long, id: Long, name: String, events: Map<Int, String>): Map<String, Any> {
        val on = subscribed(userId, id)
        return mapOf("id" to id, "name" to name, "events" to events.map { (event, title) -> mapOf("id" to event, "name" to title, "checked" to (event in on)) })
    }

    private companion object {
        const val PERIODS = 2
        const val MATCH_START = 1
        val MATCH_EVENTS = mapOf(MATCH_START to "Match start", 2 to "Goal", 3 to "Match result")
        val PERIOD_EVENTS = mapOf(2 to "Goal", 4 to "Period end")
    }
}
