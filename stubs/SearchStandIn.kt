/*
 * Stand-in for the search part of the company's API server (not the real one): it looks through the
 * other stand-ins' own data by the typed query. Events: the popular stand-in's events whose teams or
 * championship hold the query; hints (shown before anything is typed): the championships of the
 * most popular events. Casino brands: the casino stand-in's providers (asked through its own route)
 * whose name holds the query, page by page. Casino games: the games of every category of the
 * casino partition (asked the same way, with the user's favourite marks) whose name holds the query.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class SearchStandIn(private val popular: () -> PopularStandIn) : StandInRoutes {

    private val gson = Gson()
    private val client = OkHttpClient()

    override fun answer(request: StandInRequest): MockResponse? {
        if (request.method != "GET" || !request.path.startsWith("/search/")) return null
        val query = request.query("query").orEmpty().trim()
        return when (request.path) {
            "/search/hints" -> json(hints())
            "/search/events" -> json(events(query))
            "/search/casino/brands" -> json(page(request, own(request, "/casino/providers").filter { it.named(query) }))
            "/search/casino/games" -> json(casinoGames(request, query))
            else -> null
        }
    }

    private fun hints(): List<String> = popular().games
        .sortedByDescending { it.popularity }
        .map { it.champName }
        .distinct()
        .take(HINTS)

    /** Live events first, then by start; an empty query finds nothing. */
    private fun events(query: String): List<Map<String, Any>> {
        if (query.isEmpty()) return emptyList()
        return popular().games
            .filter { game -> listOf(game.team1, game.team2, game.champName).any { it.contains(query, ignoreCase = true) } }
            .sortedWith(compareByDescending<PopularStandIn.Game> { it.live }.thenBy { it.startTime })
            .map { it.toMap() }
    }

    private fun casinoGames(request: StandInRequest, query: String): List<Map<String, Any>> {
        if (query.isEmpty()) return emptyList()
        return own(request, "/casino/categories", "partitionId" to CASINO_PARTITION).flatMap { category ->
            val id = (category["id"] as Number).toInt()
            own(request, "/casino/games", "partitionId" to CASINO_PARTITION, "categoryId" to id, "size" to Int.MAX_VALUE)
                .filter { it.named(query) }
        }
    }

    private fun Map<String, Any>.named(query: String): Boolean = query.isNotEmpty() && this["name"].toString().contains(query, ignoreCase = true)

    private fun <T> page(request: StandInRequest, all: List<T>): List<T> {
        val page = request.query("page")?.toIntOrNull() ?: 0
        val size = request.query("size")?.toIntOrNull() ?: all.size
        return all.drop(page * size).take(size)
    }

    /** What another stand-in's route [path] answers the same user, asked on this server. */
    private fun own(request: StandInRequest, path: String, vararg params: Pair<String, Any>): List<Map<String, Any>> {
        val url = request.recorded.requestUrl!!.newBuilder().encodedPath(path).query(null)
            .apply { params.forEach { (name, value) -> addQueryParameter(name, value.toString()) } }.build()
        val call = client.newCall(Request.Builder().url(url).header("Authorization", request.token).build())
        return call.execute().use { gson.fromJson(it.body!!.string(), object : TypeToken<List<Map<String, Any>>>() {}.type) }
    }

    private companion object {
        const val HINTS = 6
        const val CASINO_PARTITION = 1
    }
}
