/*
 * Stand-in for the casino part of the company's API server (not the real one): the tournaments,
 * who takes part in which (per user token), the tournaments' site pages, the games of a bonus
 * (paged), each user's favourite games (up to a limit) and the games' play pages. The tournament
 * banners come from the popular stand-in's banners route (type "casino_tournaments"). Also a partition's
 * categories and providers, and each category's (or provider's, or the partition's newest) games, paged and
 * narrowed to the providers asked for;
 * each user's gifts (bonuses and free spins), which the user may pause, resume or give up.
 */
package stubs

import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class CasinoStandIn : StandInRoutes {

    private val gson = Gson()

    /** Tournament ids each user takes part in. */
    private val participants = ConcurrentHashMap<String, MutableSet<Long>>()

    /** Favourite game ids per user token. */
    private val favorites = ConcurrentHashMap<String, MutableSet<Long>>()

    /** Each user's gifts by id (every user starts with [GIFTS]). */
    private val gifts = ConcurrentHashMap<String, MutableMap<Long, Map<String, Any>>>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/casino/")) return null
        val parts = request.path.removePrefix("/casino/").split('/')
        when ("${request.method} ${parts[0]}") {
            "GET bonus" -> return bonusGames(request)
            "GET categories" -> return categories(request.query("partitionId")?.toIntOrNull() ?: 1)
            "GET gifts", "POST gifts" -> return gifts(request, parts.getOrNull(1)?.toLongOrNull(), parts.getOrNull(2))
            "GET providers" -> return json(PROVIDERS.mapIndexed { i, name -> mapOf("id" to i + 1L, "name" to name) })
            "GET games" -> return partitionGames(request)
            "POST favorites" -> return toggleFavorite(request.token, request.query("gameId")?.toLongOrNull())
            "GET play" -> return html("Game ${parts.getOrNull(1)}", "Playing on the chosen account")
            "GET telegram" -> return html("Casino channel", "News and promo codes of the casino")
        }
        if (parts[0] != "tournaments") return null
        val id = parts.getOrNull(1)?.toLongOrNull()
        return when {
            request.method == "GET" && id == null -> json(TOURNAMENTS.map { it.toMap(request.token) })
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
                json(tournament.toMap(token))
            }
        }
    }

    /** [BONUS_GAMES] games per bonus, page by page. */
    private fun bonusGames(request: StandInRequest): MockResponse {
        val bonusId = request.query("bonusId")?.toIntOrNull() ?: return error(400, "bonusId")
        val page = request.query("page")?.toIntOrNull() ?: 0
        val size = request.query("size")?.toIntOrNull() ?: 20
        val marked = favorites[request.token].orEmpty()
        return json((page * size until minOf((page + 1) * size, BONUS_GAMES)).map { i ->
            val id = bonusId * 1000L + i + 1
            mapOf(
                "id" to id, "partitionId" to 1, "categoryId" to bonusId, "name" to "Bonus slot ${i + 1}",
                "imageUrl" to "/static/img/android/casino/games/$id.png", "providerName" to PROVIDERS[i % PROVIDERS.size],
                "favorite" to (id in marked),
            )
        })
    }

    private fun categories(partitionId: Int): MockResponse = json(titles(partitionId).mapIndexed { i, title ->
        mapOf("id" to partitionId * 100 + i + 1, "partitionId" to partitionId, "title" to title)
    })

    /**
     * The games of category `categoryId` (its own [CATEGORY_GAMES]), or of provider `providerId` in all categories,
     * or else the partition's newest: the first games of each of its categories in turn.
     */
    private fun partitionGames(request: StandInRequest): MockResponse {
        val partitionId = request.query("partitionId")?.toIntOrNull() ?: return error(400, "partitionId")
        val categoryId = request.query("categoryId")?.toIntOrNull() ?: 0
        val providerId = request.query("providerId")?.toIntOrNull() ?: 0
        val page = request.query("page")?.toIntOrNull() ?: 0
        val size = request.query("size")?.toIntOrNull() ?: 20
        val marked = favorites[request.token].orEmpty()
        val providers = request.query("providers")?.split(',')?.mapNotNull { it.toIntOrNull() }.orEmpty()
        val all = when {
            categoryId != 0 -> (0 until CATEGORY_GAMES).map { categoryId to it }
            providerId != 0 -> CATEGORIES.indices.flatMap { c -> (0 until CATEGORY_GAMES).map { partitionId * 100 + c + 1 to it } }
                .filter { (_, i) -> i % PROVIDERS.size == providerId - 1 }
            else -> (0 until NEW_GAMES).map { (partitionId * 100 + it % CATEGORIES.size + 1) to it / CATEGORIES.size }
        }.filter { (_, i) -> providers.isEmpty() || i % PROVIDERS.size + 1 in providers }
        return json(all.drop(page * size).take(size).map { (category, i) ->
            val id = category * 1000L + i + 1
            mapOf(
                "id" to id, "partitionId" to partitionId, "categoryId" to category,
                "name" to "${titles(category / 100)[(category - 1) % 100 % CATEGORIES.size]} ${i + 1}",
                "imageUrl" to "/static/img/android/casino/games/$id.png", "providerName" to PROVIDERS[i % PROVIDERS.size],
                "favorite" to (id in marked),
            )
        })
    }

    /** GET gifts: the user's gifts; POST gifts/<id>/delete; POST gifts/<id>/state?active=true|false. */
    private fun gifts(request: StandInRequest, id: Long?, action: String?): MockResponse {
        if (request.token.isEmpty()) return error(401, "Unauthorized")
        val own = gifts.getOrPut(request.token) { ConcurrentHashMap(GIFTS.associateBy { it["id"] as Long }) }
        if (request.method == "GET") return json(own.values.sortedBy { it["id"] as Long })
        val gift = own[id] ?: return error(404, "No gift")
        when (action) {
            "delete" -> own.remove(id)
            "state" -> own[id!!] = gift + ("active" to (request.query("active") == "true"))
            else -> return error(400, "action")
        }
        return json(mapOf("ok" to true))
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

    private fun page(id: Long, part: String): MockResponse {
        val tournament = TOURNAMENTS.firstOrNull { it.id == id } ?: return error(404, "No tournament")
        val heading = when (part) {
            "rules" -> "Rules"
            "results" -> "Results"
            else -> "Tournament"
        }
        return html("$heading: ${tournament.title}", "Prize fund ${tournament.prize}")
    }

    private fun html(heading: String, text: String): MockResponse = MockResponse().setHeader("Content-Type", "text/html")
        .setBody("<html><body><h1>$heading</h1><p>$text</p></body></html>")

    private fun Tournament.toMap(token: String) = mapOf(
        "id" to id,
        "kind" to kind,
        "title" to title,
        "prize" to prize,
        "participating" to (id in participants[token].orEmpty()),
        "finished" to finished,
    )

    /** The category titles of a partition (2: the virtual games). */
    private fun titles(partitionId: Int): List<String> = if (partitionId == 2) VIRTUAL_CATEGORIES else CATEGORIES

    private fun error(code: Int, message: String): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
            .setBody(gson.toJson(mapOf("error" to message)))

    private class Tournament(val id: Long, val kind: String, val title: String, val prize: String, val finished: Boolean)

    private companion object {
        const val BONUS_GAMES = 45
        const val FAVORITES_LIMIT = 10
        const val CATEGORY_GAMES = 30
        const val NEW_GAMES = 12
        val CATEGORIES = listOf("Slots", "Live casino", "Table games")
        val VIRTUAL_CATEGORIES = listOf("Virtual football", "Virtual racing", "Virtual tennis")
        val GIFTS = listOf(
            mapOf("id" to 7L, "type" to "BONUS", "title" to "Welcome bonus", "amount" to "100 EUR, wager x30", "accountId" to 3L, "categoryId" to 0, "active" to true),
            mapOf("id" to 8L, "type" to "FREE_SPIN", "title" to "20 free spins", "amount" to "Slots", "accountId" to 0L, "categoryId" to 101, "active" to true),
        )
        val PROVIDERS = listOf("Northern Reels", "Blue Dice", "Lucky Forge")

        val TOURNAMENTS = listOf(
            Tournament(101, "CRM", "Winter race", "10 000 €", false),
            Tournament(102, "PROVIDER", "Slots week", "5 000 €", false),
            Tournament(103, "PROVIDER", "Live table cup", "2 500 €", false),
            Tournament(104, "CRM", "Autumn race", "8 000 €", true),
        )
    }
}
