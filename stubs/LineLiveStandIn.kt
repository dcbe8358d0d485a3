/*
 * Stand-in for the line/live feed part of the company's API server (not the real one): the sports
 * and championships of the popular stand-in's events (each championship placed in a country), each
 * user's favourite championships and followed countries (all of them until the user drops some).
 */
package stubs

import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class LineLiveStandIn(private val popular: () -> PopularStandIn) : StandInRoutes {

    /** Favourite championship ids and unfollowed country ids per user token ("" = guest). */
    private val favorites = ConcurrentHashMap<String, MutableSet<Long>>()
    private val unfollowed = ConcurrentHashMap<String, MutableSet<Long>>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/LineFeed/")) return null
        val live = request.query("live").toBoolean()
        val token = request.token
        return when ("${request.method} ${request.path}") {
            "GET /LineFeed/Sports" -> json(sports(token, live, request.query("countries").toBoolean()))
            "GET /LineFeed/Champs" -> json(champs(token, live, request.query("sports").orEmpty().split(',').mapNotNull { it.toLongOrNull() }))
            "POST /LineFeed/Favorite" -> favorite(token, request.query("champId")?.toLongOrNull(), request.query("favorite").toBoolean())
            "GET /LineFeed/Countries" -> json(followed(token).map { countryJson(it) })
            "POST /LineFeed/Unfollow" -> {
                request.query("countryId")?.toLongOrNull()?.let { unfollowed.getOrPut(token) { ConcurrentHashMap.newKeySet() }.add(it) }
                json(followed(token).map { countryJson(it) })
            }
            else -> null
        }
    }

    private class Champ(val id: Long, val name: String, val sport: PopularStandIn.Sport, val countryId: Long, val games: Int)

    /** The championships with games in the [live] feed. */
    private fun lineChamps(live: Boolean): List<Champ> = popular().games.filter { it.live == live }.groupBy { it.champId }
        .map { (champId, games) -> Champ(champId, games.first().champName, games.first().sport, countryOf(champId), games.size) }

    private fun followed(token: String): List<Long> = COUNTRIES.keys.filter { it !in unfollowed[token].orEmpty() }

    private fun sports(token: String, live: Boolean, byCountries: Boolean): List<Map<String, Any>> {
        val countries = if (byCountries) followed(token) else COUNTRIES.keys
        return lineChamps(live).filter { it.countryId in countries }.groupBy { it.sport }
            .map { (sport, champs) -> mapOf("id" to sport.id, "name" to sport.name, "count" to champs.size) }
    }

    private fun champs(token: String, live: Boolean, sportIds: List<Long>): List<Map<String, Any>> =
        lineChamps(live).filter { it.sport.id in sportIds }.map {
            mapOf(
                "id" to it.id, "name" to it.name, "sportId" to it.sport.id, "countryId" to it.countryId,
                "countryName" to COUNTRIES.getValue(it.countryId), "gamesCount" to it.games, "live" to live,
                "favorite" to (it.id in favorites[token].orEmpty()),
            )
        }

    private fun favorite(token: String, champId: Long?, favorite: Boolean): MockResponse {
        if (champId == null || popular().games.none { it.champId == champId }) return MockResponse().setResponseCode(404)
        val set = favorites.getOrPut(token) { ConcurrentHashMap.newKeySet() }
        if (favorite) set.add(champId) else set.remove(champId)
        return json(mapOf("champId" to champId, "favorite" to (champId in set)))
    }

    private fun countryJson(id: Long) = mapOf("id" to id, "name" to COUNTRIES.getValue(id))

    private companion object {
        val COUNTRIES = mapOf(1L to "England", 2L to "Spain", 3L to "Germany")

        /** A sport's championships 1..3 lie in two or three countries: the second and third share one. */
        fun countryOf(champId: Long): Long = champId / 2 % COUNTRIES.size + 1
    }
}
