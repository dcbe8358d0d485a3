/*
 * Stand-in for the casino part of the company's API server (not the real one): the tournaments,
 * who takes part in which (per user token), and the tournaments' site pages. The tournament
 * banners come from the popular stand-in's banners route (type "casino_tournaments").
 */
package stubs

import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

class CasinoStandIn : StandInRoutes {

    private val gson = Gson()

    /** Tournament ids each user takes part in. */
    private val participants = ConcurrentHashMap<String, MutableSet<Long>>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/casino/")) return null
        val parts = request.path.removePrefix("/casino/").split('/')
        if (parts[0] != "tournaments") return null
        val id = parts.getOrNull(1)?.toLongOrNull()
        return when {
            request.method == "GET" && id == null -> ok(TOURNAMENTS.map { it.toMap(request.token) })
            request.method == "POST" && parts.getOrNull(2) == "participate" -> participate(request.token, id)
            request.method == "GET" && id != null -> page(id, parts.getOrNull(2).orEmpty())
            else -> null
        }
    }

    private fun participate(token: String, id: Long?): MockResponse {
        val tournament = TOURNAMENTS.firstOrNull { it.id == id } ?: return error(404, "No tournament")
        return when {
            token.isEmpty() -> error(401, "Unauthorized")
            tournament.finished -> error(409, "Tournament finished")
            else -> {
                participants.getOrPut(token) { ConcurrentHashMap.newKeySet() }.add(tournament.id)
                ok(tournament.toMap(token))
            }
        }
    }

    private fun page(id: Long, part: String): MockResponse {
        val tournament = TOURNAMENTS.firstOrNull { it.id == id } ?: return error(404, "No tournament")
        val heading = when (part) {
            "rules" -> "Rules"
            "results" -> "Results"
            else -> "Tournament"
        }
        return MockResponse().setHeader("Content-Type", "text/html")
            .setBody("<html><body><h1>$heading: ${tournament.title}</h1><p>Prize fund ${tournament.prize}</p></body></html>")
    }

    private fun Tournament.toMap(token: String) = mapOf(
        "id" to id,
        "kind" to kind,
        "title" to title,
        "prize" to prize,
        "participating" to (id in participants[token].orEmpty()),
        "finished" to finished,
    )

    private fun ok(value: Any): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(value))

    private fun error(code: Int, message: String): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
            .setBody(gson.toJson(mapOf("error" to message)))

    private class Tournament(val id: Long, val kind: String, val title: String, val prize: String, val finished: Boolean)

    private companion object {
        val TOURNAMENTS = listOf(
            Tournament(101, "CRM", "Winter race", "10 000 €", false),
            Tournament(102, "PROVIDER", "Slots week", "5 000 €", false),
            Tournament(103, "PROVIDER", "Live table cup", "2 500 €", false),
            Tournament(104, "CRM", "Autumn race", "8 000 €", true),
        )
    }
}
