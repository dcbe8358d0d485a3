/*
 * Stand-in for the cyber game part of the company's API server (not the real one): a few cyber
 * games played forward in time from the moment the stand-in starts (a CS2 match round by round, a
 * Dota 2 match by its kills, single tournament games, virtual games with their own clock), each
 * pre-match until its start and live after it, the teams each user follows, and each game's open
 * outcomes with their coefficients.
 */
package stubs

import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class CyberGameStandIn(private val clock: () -> Long = { System.currentTimeMillis() / 1000 }) : StandInRoutes {

    private class Game(
        val id: Long, val kind: String, val subSportId: Long, val champName: String, val subChampName: String, val gameName: String,
        val team1: String, val team2: String, val startOffset: Long, val timeMultiplier: Int = 1,
        /** A game of a league that starts one every [cycle] seconds: its start counts from the cycle's, not the stand-in's. */
        val cycle: Long = 0,
    )

    /** The stand-in's start, to the minute: the games' starts count from it. */
    private val base = clock() / 60 * 60

    private val games = listOf(
        Game(7101, VERSUS, CS2, "BLAST Premier", "Group A", "Map 1", "NAVI", "FaZe", -8 * ROUND_SECONDS),
        Game(7102, VERSUS, DOTA2, "The International", "Playoff", "Map 1", "Team Spirit", "OG", -20 * 60),
        Game(7103, VERSUS, DOTA2, "The International", "Playoff", "Map 1", "Tundra", "Gaimin Gladiators", 2 * 3600),
        Game(7104, REAL_SINGLE, DOTA2, "Battle Cup", "Qualifier", "Solo ranked", "", "", 26 * 3600),
        Game(7105, REAL_SINGLE, CS2, "Aim Masters", "Final", "Deathmatch", "", "", -10 * 60),
        Game(7106, SYNTHETIC, 0, "FIFA Virtual League", "Round 3", "Virtual match", "Red", "Blue", VIRTUAL_CYCLE, cycle = VIRTUAL_CYCLE),
        Game(7107, SYNTHETIC, 0, "FIFA Virtual League", "Round 2", "Virtual match", "Green", "White", 0, 6, VIRTUAL_CYCLE),
    )

    /** "gameId:team" followed, per user token ("" = guest). */
    private val favorites = ConcurrentHashMap<String, MutableSet<String>>()

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/CyberGame/")) return null
        val gameId = (request.query("id") ?: request.query("gameId"))?.toLongOrNull()
        val game = games.firstOrNull { it.id == gameId } ?: return MockResponse().setResponseCode(404)
        val followed = favorites.getOrPut(request.token) { ConcurrentHashMap.newKeySet() }
        return when ("${request.method} ${request.path}") {
            "GET /CyberGame/Game" -> json(page(game, followed))
            "GET /CyberGame/Markets" -> json(markets(game))
            "POST /CyberGame/FavoriteTeam" -> {
                val key = "${game.id}:${request.query("team")}"
                if (request.query("favorite").toBoolean()) followed.add(key) else followed.remove(key)
                json(page(game, followed))
            }
            else -> null
        }
    }

    private fun page(game: Game, followed: Set<String>): Map<String, Any?> {
        val now = clock()
        val start = (if (game.cycle > 0) now / game.cycle * game.cycle else base) + game.startOffset
        val live = now >= start
        val elapsed = (now - start).coerceAtLeast(0)
        val rounds = if (live && game.subSportId == CS2 && game.kind == VERSUS) rounds(game.id, elapsed) else emptyList()
        val play = play(game, live, elapsed, rounds)
        return mapOf(
            "id" to game.id, "kind" to game.kind, "live" to live, "sportId" to CYBER_SPORT, "subSportId" to game.subSportId,
            "champName" to game.champName, "subChampName" to game.subChampName, "gameName" to game.gameName,
            "team1Id" to game.id * 10 + 1, "team2Id" to game.id * 10 + 2, "team1" to game.team1, "team2" to game.team2,
            "team1Image" to "${game.id * 10 + 1}.png", "team2Image" to "${game.id * 10 + 2}.png",
            "startTime" to start, "timeBeforeStart" to (start - now).coerceAtLeast(0),
            "timeMultiplier" to game.timeMultiplier,
            "form1" to form(game.id, 1), "form2" to form(game.id, 2),
            "favorite1" to ("${game.id}:1" in followed), "favorite2" to ("${game.id}:2" in followed),
            "rounds" to rounds,
            "players1" to players(game, live, elapsed, 1), "players2" to players(game, live, elapsed, 2),
            "stage" to stage(game, live, elapsed),
        ) + play
    }

    /**
     * The games of discipline [subSportId] that team [team] plays, as game cards show them: the
     * champ, the teams, the score and period once live, and the open outcomes.
     */
    fun teamGames(subSportId: Long, team: String): List<Map<String, Any>> =
        games.filter { it.subSportId == subSportId && team in listOf(it.team1, it.team2) }.map(::card)

    /** The real disciplines' games (of discipline [subSportId], 0: all) as game cards, live first, then by start. */
    fun popularGames(subSportId: Long): List<Map<String, Any>> =
        games.filter { it.subSportId != 0L && (subSportId == 0L || it.subSportId == subSportId) }.map(::card)
            .sortedWith(compareBy({ it["live"] != true }, { it["startTime"] as Long }))

    /** The real disciplines that have games. */
    val disciplines: List<Long> get() = games.map { it.subSportId }.filter { it != 0L }.distinct()

    /** The championships: each champ name's id (701 on, in the games' order), its discipline and its stages. */
    private val champs = games.map { it.champName }.distinct()

    private fun champId(game: Game) = CHAMP_BASE + champs.indexOf(game.champName)

    /**
     * The real disciplines' championships whose games start between [from] and [to] (millis), each
     * from its first game's start to its last's.
     */
    fun tournaments(from: Long, to: Long): List<Map<String, Any>> =
        games.filter { it.subSportId != 0L }.groupBy(::champId).mapNotNull { (id, champGames) ->
            val starts = champGames.map { (page(it, emptySet())["startTime"] as Long) * 1000 }
            if (starts.max() < from || starts.min() > to) return@mapNotNull null
            mapOf("id" to id, "name" to champGames.first().champName, "subSportId" to champGames.first().subSportId,
                "dateStart" to starts.min(), "dateEnd" to starts.max())
        }

    /** The championships of page [type] (as [champGames] counts it): id, name, discipline and number of games, in the games' order. */
    fun champs(type: Int, disciplineName: (Long) -> String): List<Map<String, Any>> =
        games.filter { type == if (it.kind == SYNTHETIC) 3 else 1 }.groupBy(::champId).map { (id, champGames) ->
            val game = champGames.first()
            mapOf("id" to id, "name" to game.champName, "subSportId" to game.subSportId, "sportName" to disciplineName(game.subSportId), "games" to champGames.size)
        }

    /**
     * Championship [champId]'s facts: its name, and a description once it has more than one stage;
     * null when there is no such championship.
     */
    fun champInfo(champId: Long): Map<String, Any>? {
        val champGames = games.filter { champId(it) == champId }.ifEmpty { return null }
        return mapOf(
            "hasDescription" to (champGames.map { it.subChampName }.distinct().size > 1),
            "shortName" to champGames.first().champName, "represent" to "", "logo" to "",
        )
    }

    /**
     * Championship [champId]'s games of page [type] (1: real disciplines, 2: the company's cyber
     * games, 3: virtual sports) that are live or start within [hours] hours (0: all), as game cards.
     */
    fun champGames(champId: Long, type: Int, hours: Int): List<Map<String, Any>> {
        val now = clock()
        return games.filter { champId(it) == champId && type == if (it.kind == SYNTHETIC) 3 else 1 }.map(::card)
            .filter { hours == 0 || it["startTime"] as Long <= now + hours * 3600L }
    }

    private fun card(game: Game): Map<String, Any> {
        val page = page(game, emptySet())
        val markets = markets(game)
        @Suppress("UNCHECKED_CAST")
        val bets = (markets["markets"] as List<Map<String, Any>>).map { mapOf("name" to it["name"], "coef" to it["coef"]) }
        return mapOf(
            "id" to game.id, "sportId" to CYBER_SPORT, "sportName" to "Cyber", "champId" to champId(game),
            "champName" to game.champName, "team1" to game.team1, "team2" to game.team2, "live" to page["live"]!!,
            "startTime" to page["startTime"]!!, "cyber" to true, "score" to page["score"]!!, "period" to page["period"]!!,
            "bets" to bets,
        )
    }

    /** An open outcome of a game: its market in the coupon ([betId]), its name and coefficient. */
    class Outcome(val betId: Long, val name: String, val coef: Double)

    /** Game [gameId] as the coupon takes it: its champ, teams, start (seconds), whether it is live and its open outcomes. */
    class Event(val id: Long, val sportId: Long, val champ: String, val team1: String, val team2: String, val start: Long, val live: Boolean, val outcomes: List<Outcome>)

    fun event(gameId: Long): Event? {
        val game = games.firstOrNull { it.id == gameId } ?: return null
        val page = page(game, emptySet())
        @Suppress("UNCHECKED_CAST")
        val bets = markets(game)["markets"] as List<Map<String, Any>>
        return Event(
            game.id, CYBER_SPORT, game.champName, game.team1, game.team2, page["startTime"] as Long, page["live"] as Boolean,
            bets.map { Outcome(it["betId"] as Long, it["name"] as String, it["coef"] as Double) },
        )
    }

    /** Outcome [name] of game [gameId] while it is open: its coefficient, whether the game is live and its market in the coupon. */
    fun outcome(gameId: Long, name: String): Triple<Double, Boolean, Long>? {
        val event = event(gameId) ?: return null
        val bet = event.outcomes.firstOrNull { it.name == name } ?: return null
        return Triple(bet.coef, event.live, bet.betId)
    }

    /**
     * The game's open outcomes, priced from the teams' recent form: a versus game's winner and
     * total, a virtual game's 1X2 before its start (closed while it plays), a single game's place
     * before its start (none once it runs).
     */
    private fun markets(game: Game): Map<String, Any> {
        val now = clock()
        val start = (if (game.cycle > 0) now / game.cycle * game.cycle else base) + game.startOffset
        val live = now >= start
        val wins = form(game.id, 1).count { it } to form(game.id, 2).count { it }
        val first = ((wins.second + 1.0) / (wins.first + wins.second + 2.0)).coerceIn(0.2, 0.8)
        val price = { p: Double -> Math.round(100 / (p * 1.06)) / 100.0 }
        fun bet(market: Int, title: String, index: Int, name: String, p: Double) =
            mapOf("betId" to game.id * 100 + market * 10 + index, "marketId" to market.toLong(), "market" to title, "name" to name, "coef" to price(p))
        val markets = when {
            game.kind == VERSUS -> listOf(
                bet(1, "Winner", 1, "W1 ${game.team1}", 1 - first), bet(1, "Winner", 2, "W2 ${game.team2}", first),
                bet(2, "Total maps", 1, "Over 2.5", 0.45), bet(2, "Total maps", 2, "Under 2.5", 0.55),
            )
            game.kind == SYNTHETIC && !live -> listOf(
                bet(1, "1X2", 1, "W1 ${game.team1}", (1 - first) * 0.75), bet(1, "1X2", 2, "X", 0.25), bet(1, "1X2", 3, "W2 ${game.team2}", first * 0.75),
            )
            !live -> listOf(bet(3, "Place", 1, "Top 1", 0.1), bet(3, "Place", 2, "Top 3", 0.3))
            else -> emptyList()
        }
        val hidden = if (game.kind == SYNTHETIC && live) 1L else 0L
        return mapOf("team1" to game.team1, "team2" to game.team2, "markets" to markets, "hidden" to hidden, "live" to live)
    }

    /** The score, status, period and clock the game has reached. */
    private fun play(game: Game, live: Boolean, elapsed: Long, rounds: List<Map<String, Any>>): Map<String, Any> = when {
        !live -> mapOf(
            "score" to "", "status" to if (game.kind == VERSUS) "Best of 3" else "Pre-match", "period" to game.subChampName,
            "timerSeconds" to 0L, "timerRunning" to false, "timerDescending" to false, "extraInfo" to "",
        )
        game.kind == VERSUS && game.subSportId == CS2 -> {
            val first = rounds.count { it["team"] == 1 }
            mapOf(
                "score" to "$first:${rounds.size - first}", "status" to "Live", "period" to "Map 1, round ${rounds.size + 1}",
                "timerSeconds" to elapsed, "timerRunning" to true, "timerDescending" to false, "extraInfo" to "",
            )
        }
        game.kind == VERSUS -> mapOf(
            "score" to dotaKills(game, elapsed).joinToString(":"), "status" to "Live", "period" to "Map 1",
            "timerSeconds" to elapsed, "timerRunning" to true, "timerDescending" to false, "extraInfo" to "",
        )
        game.kind == REAL_SINGLE -> mapOf(
            "score" to "Place ${1 + elapsed / 120 % 8}", "status" to "Live", "period" to "",
            "timerSeconds" to elapsed, "timerRunning" to true, "timerDescending" to false, "extraInfo" to "Wave ${1 + elapsed / 180}",
        )
        else -> {
            // A virtual half lasts 45 game minutes, played timeMultiplier times as fast.
            val gameSeconds = elapsed * game.timeMultiplier
            val half = (gameSeconds / HALF_SECONDS).coerceAtMost(1)
            val left = (HALF_SECONDS - gameSeconds % HALF_SECONDS).let { if (gameSeconds >= 2 * HALF_SECONDS) 0 else it }
            mapOf(
                "score" to "${gameSeconds / 1200}:${gameSeconds / 1700}", "status" to "Live", "period" to if (half == 0L) "1st half" else "2nd half",
                "timerSeconds" to left, "timerRunning" to (left > 0), "timerDescending" to true, "extraInfo" to "",
            )
        }
    }

    /**
     * The rounds played: one every ROUND_SECONDS, up to 24. The first team plays T in rounds 1-12
     * and CT after; T wins by elimination or the bomb, CT by elimination, defuse or time.
     */
    private fun rounds(id: Long, elapsed: Long): List<Map<String, Any>> = (1..(elapsed / ROUND_SECONDS).coerceAtMost(24).toInt()).map { n ->
        val roll = ((id * 31 + n * 17) % 7).toInt()
        val terrorists = roll % 2 == 0
        val method = if (terrorists) listOf("ELIMINATION", "BOMB")[roll % 4 / 2] else listOf("ELIMINATION", "DEFUSE", "TIME")[roll % 3]
        val firstIsT = n <= 12
        mapOf("number" to n, "winner" to if (terrorists) "T" else "CT", "method" to method, "team" to if (terrorists == firstIsT) 1 else 2)
    }

    /**
     * A live Dota 2 team's five players: the team's kills (as in the score) shared out from the
     * first player, deaths the other team's kills shared the same way, a level every 90 seconds.
     */
    private fun players(game: Game, live: Boolean, elapsed: Long, team: Int): List<Map<String, Any>> {
        if (!live || game.kind != VERSUS || game.subSportId != DOTA2) return emptyList()
        val kills = dotaKills(game, elapsed)
        val own = kills[team - 1]
        val other = kills[2 - team]
        val names = if (team == 1) listOf("Yatoro", "Larl", "Collapse", "Mira", "Miposhka") else listOf("Ame", "Nisha", "Pure", "Saksa", "Seleri")
        val heroes = listOf("Phantom Assassin", "Storm Spirit", "Mars", "Hoodwink", "Shadow Shaman")
        return names.mapIndexed { i, name ->
            mapOf(
                "name" to name, "nickname" to name, "hero" to heroes[(i + team) % 5], "heroImage" to "hero_${(i + team) % 5}.png",
                "kills" to share(own, i), "deaths" to share(other, i), "assists" to share(own * 2, 4 - i),
                "level" to (1 + elapsed / 90).coerceAtMost(30).toInt(),
            )
        }
    }

    /**
     * A live Dota 2 match's stage. Roshan falls at 10:00 and every 11 minutes after, to the side
     * ahead in kills, whose aegis lasts 5 minutes; he is back 8 minutes after his fall. The
     * tormentors come at 20:00 and every 10 minutes after. A side loses a tower for every six kills
     * of the other; the heroes circle their half of the map.
     */
    private fun stage(game: Game, live: Boolean, elapsed: Long): Map<String, Any>? {
        if (!live || game.kind != VERSUS || game.subSportId != DOTA2) return null
        val (radiantKills, direKills) = dotaKills(game, elapsed)
        val lastRoshan = if (elapsed < 600) -1L else 600 + (elapsed - 600) / 660 * 660
        val tormentor = if (elapsed < 1200) 1200 - elapsed else 600 - (elapsed - 1200) % 600
        val lead = (radiantKills - direKills) * 300 + elapsed.toInt()
        val towers = (0 until 22).map { i ->
            val radiant = i < 11
            val lane = i % 11 / 4
            val step = i % 11 % 4
            val destroyed = step < (if (radiant) direKills else radiantKills) / 6
            val x = if (radiant) 0.1f + step * 0.1f + lane * 0.05f else 0.9f - step * 0.1f - lane * 0.05f
            val y = if (radiant) 0.9f - lane * 0.3f else 0.1f + lane * 0.3f
            mapOf("id" to "tower$i", "x" to x, "y" to y, "radiant" to radiant, "destroyed" to destroyed)
        }
        val heroes = (0 until 10).map { i ->
            val angle = elapsed / 30.0 + i
            val radiant = i < 5
            val cx = if (radiant) 0.3 else 0.7
            mapOf("id" to i.toLong(), "image" to "hero_${i % 5}.png", "x" to (cx + 0.2 * Math.cos(angle)).toFloat(),
                "y" to (cx + 0.2 * Math.sin(angle)).toFloat(), "radiant" to radiant)
        }
        return mapOf(
            "radiantKills" to radiantKills, "direKills" to direKills,
            "aegisRadiant" to (radiantKills >= direKills), "aegisSeconds" to if (lastRoshan < 0) 0L else (lastRoshan + 300 - elapsed).coerceAtLeast(0),
            "netWorthRadiant" to (lead >= 0), "netWorthLead" to kotlin.math.abs(lead),
            "tormentorRadiantSeconds" to tormentor, "tormentorDireSeconds" to tormentor,
            "roshanSeconds" to if (lastRoshan < 0) 0L else (lastRoshan + 480 - elapsed).coerceAtLeast(0),
            "mapUrl" to "/static/img/dota/map.png", "mapSize" to 1024, "buildings" to towers, "heroes" to heroes,
        )
    }

    /** [total] shared by five, the first players taking the remainder. */
    private fun share(total: Int, index: Int) = total / 5 + if (index < total % 5) 1 else 0

    private fun dotaKills(game: Game, elapsed: Long) = listOf((elapsed / 45 + game.id % 3).toInt(), (elapsed / 60).toInt())

    /** The team's last five results. */
    private fun form(id: Long, team: Int): List<Boolean> = (0 until 5).map { (id + team * 3 + it * 5) % 3 != 0L }

    private companion object {
        const val VERSUS = "VERSUS"
        const val REAL_SINGLE = "REAL_SINGLE"
        const val SYNTHETIC = "SYNTHETIC"
        const val CYBER_SPORT = 40L
        const val CHAMP_BASE = 701L
        const val CS2 = 1L
        const val DOTA2 = 2L
        const val ROUND_SECONDS = 40L
        const val HALF_SECONDS = 45 * 60L
        const val VIRTUAL_CYCLE = 10 * 60L
    }
}
