/*
 * Stand-in for the players statistic part of the company's API server (not the real one). It adds
 * two cricket games to the popular stand-in's games for the game page (one under way, one still to
 * start) and answers a cricket game's players statistic: each team's innings (two each once the
 * game is under way, none before) with its eleven batters and the other team's five bowlers, their
 * figures and the innings' result drawn from the game's id, the team and the innings. The table
 * columns' short titles and names come with it.
 */
package stubs

import okhttp3.mockwebserver.MockResponse

class PlayersStatisticStandIn : StandInRoutes {

    override fun answer(request: StandInRequest): MockResponse? {
        if (request.path != "/playersStatistic/Cricket") return null
        return answered {
            val game = GAMES.firstOrNull { it.id.toString() == request.query("gameId") } ?: throw Refusal(404, "No cricket game")
            mapOf("teams" to listOf(team(game, game.team1, game.team2), team(game, game.team2, game.team1)), "columns" to COLUMNS)
        }
    }

    private fun team(game: PopularStandIn.Game, team: String, other: String): Map<String, Any> = mapOf(
        "title" to team,
        "image" to "/static/img/android/teams/$team.png",
        "innings" to if (!game.live) emptyList() else (1..INNINGS).map { inning(game.id, team, other, it) },
    )

    private fun inning(gameId: Long, team: String, other: String, n: Int): Map<String, Any> {
        val batters = players(team, BATTERS).mapIndexed { k, name ->
            val s = seed("$gameId/$team/$n/$k")
            val runs = s % 60
            mapOf("name" to name, "runs" to runs, "balls" to runs + s % 20 + 1, "fours" to runs / 12, "sixes" to runs / 25)
        }
        val bowlers = players(other, BOWLERS).mapIndexed { k, name ->
            val s = seed("$gameId/$other/$n/bowl/$k")
            val balls = 24 + s % 37
            mapOf("name" to name, "balls" to balls, "maidens" to s % 3, "runs" to balls * (3 + s % 9) / 6, "wickets" to s % 4)
        }
        val extras = seed("$gameId/$team/$n/extras") % 15
        val total = batters.sumOf { it["runs"] as Int } + extras
        val balls = bowlers.sumOf { it["balls"] as Int }
        val wickets = minOf(10, bowlers.sumOf { it["wickets"] as Int })
        return mapOf(
            "title" to "Innings $n",
            "batting" to batters,
            "bowling" to bowlers,
            "results" to listOf(
                mapOf("title" to "Total", "value" to "$total/$wickets"),
                mapOf("title" to "Overs", "value" to "${balls / 6}.${balls % 6}"),
                mapOf("title" to "Extras", "value" to "$extras"),
                mapOf("title" to "Run rate", "value" to String.format(java.util.Locale.US, "%.2f", total * 6.0 / balls)),
            ),
        )
    }

    /** A team's players: [count] surnames taken round the list from the team's name. */
    private fun players(team: String, count: Int): List<String> =
        (0 until count).map { "${team.first()}. ${SURNAMES[(seed(team) + it) % SURNAMES.size]}" }

    private fun seed(text: String): Int = text.fold(7) { acc, c -> (acc * 31 + c.code).mod(1_000_003) }

    companion object {
        private const val INNINGS = 2
        private const val BATTERS = 11
        private const val BOWLERS = 5
        private val CRICKET = PopularStandIn.Sport(66, "Cricket", false)

        /** 660102 is under way (its id divisible by 3), 660101 still to start. */
        val GAMES: List<PopularStandIn.Game> = listOf(
            PopularStandIn.Game(660101, CRICKET, 6601, "Cricket Test Series", "Lions", "Falcons"),
            PopularStandIn.Game(660102, CRICKET, 6601, "Cricket Test Series", "Rovers", "Titans"),
        )

        private val SURNAMES = listOf(
            "Ashby", "Barker", "Carver", "Dalton", "Ellis", "Fowler", "Grant", "Hale", "Irwin", "Jarvis", "Keane", "Lowe",
            "Marsh", "Nolan", "Oakes", "Pryce",
        )

        private val COLUMNS = listOf(
            mapOf("type" to 0, "short" to "R", "title" to "Runs"), mapOf("type" to 0, "short" to "B", "title" to "Balls faced"),
            mapOf("type" to 0, "short" to "4s", "title" to "Fours"), mapOf("type" to 0, "short" to "6s", "title" to "Sixes"),
            mapOf("type" to 0, "short" to "SR", "title" to "Strike rate"),
            mapOf("type" to 1, "short" to "O", "title" to "Overs"), mapOf("type" to 1, "short" to "M", "title" to "Maidens"),
            mapOf("type" to 1, "short" to "R", "title" to "Runs conceded"), mapOf("type" to 1, "short" to "W", "title" to "Wickets"),
            mapOf("type" to 1, "short" to "Econ", "title" to "Economy rate"),
        )
    }
}
