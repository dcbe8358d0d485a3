/*
 * Stand-in for the stage statistic part of the company's API server (not the real one). It answers
 * from the popular stand-in's games and teams: the standings of a game's championship, its teams
 * (with others of the list, taken round from the championship's id) split into two or three groups
 * whose teams have each played the others once, the scores drawn from the championship's id and
 * the teams; and the championship's knockout net, its four games the quarter-finals (their scores
 * drawn from their ids), the winners meeting in the semi-finals and the final.
 */
package stubs

import okhttp3.mockwebserver.MockResponse

class StageStatisticStandIn(private val popular: () -> PopularStandIn) : StandInRoutes {

    override fun answer(request: StandInRequest): MockResponse? = when (request.path) {
        "/statisticGame/Stage/Table" -> answered { table(game(request.query("gameId"))) }
        "/statisticGame/Stage/Net" -> answered { mapOf("rounds" to net(game(request.query("stageId")))) }
        else -> null
    }

    private fun game(id: String?): PopularStandIn.Game =
        popular().games.firstOrNull { it.id.toString() == id } ?: throw Refusal(NOT_FOUND, "No game $id")

    private fun seed(vararg parts: Any): Int = parts.joinToString("|").fold(7) { acc, c -> (acc * 31 + c.code).mod(1_000_003) }

    /** A score from the seed, never a draw when [decided]. */
    private fun score(s: Int, decided: Boolean): Pair<Int, Int> {
        val (a, b) = s % 4 to s / 4 % 3
        return if (decided && a == b) a + 1 to b else a to b
    }

    private fun table(game: PopularStandIn.Game): Map<String, Any> {
        val champ = popular().games.filter { it.champId == game.champId }
        val groups = 2 + (game.champId % 2).toInt()
        val all = popular().games.flatMap { listOf(it.team1, it.team2) }.distinct().sorted()
        val others = all.indices.map { all[(it + game.champId.toInt()) % all.size] }
        val teams = (champ.flatMap { listOf(it.team1, it.team2) } + others).distinct().take(groups * GROUP_SIZE)
        return mapOf(
            "columns" to listOf("G", "W", "D", "L", "Pts"),
            "groups" to teams.chunked(GROUP_SIZE).mapIndexed { i, group ->
                mapOf("title" to "Group ${'A' + i}", "rows" to standings(game.champId, group))
            },
        )
    }

    /** Each team against each other once: 3 points a win, 1 a draw; the most points first. */
    private fun standings(champId: Long, group: List<String>): List<Map<String, Any>> = group.map { team ->
        val results = group.filter { it != team }.map { other ->
            val (first, second) = if (team < other) team to other else other to team
            val (a, b) = score(seed(champId, first, second), decided = false)
            if (team == first) a.compareTo(b) else b.compareTo(a)
        }
        val (wins, draws, losses) = Triple(results.count { it > 0 }, results.count { it == 0 }, results.count { it < 0 })
        team to listOf(results.size, wins, draws, losses, wins * 3 + draws)
    }.sortedByDescending { it.second.last() }.map { (team, values) -> mapOf("team" to team, "values" to values.map { "$it" }) }

    private fun net(game: PopularStandIn.Game): List<Map<String, Any>> {
        var round = popular().games.filter { it.champId == game.champId }.sortedBy { it.id }.map { g ->
            val (a, b) = score(seed(g.id), decided = true)
            Triple(g.id, g.team1 to g.team2, a to b)
        }
        val rounds = mutableListOf<Map<String, Any>>()
        ROUNDS.forEach { title ->
            rounds += mapOf("title" to title, "games" to round.map { (id, teams, score) ->
                mapOf("gameId" to id, "team1" to teams.first, "team2" to teams.second, "score1" to score.first, "score2" to score.second)
            })
            round = round.map { (_, teams, score) -> if (score.first > score.second) teams.first else teams.second }.chunked(2).filter { it.size == 2 }.map { (a, b) ->
                Triple(0L, a to b, score(seed(game.champId, a, b), decided = true))
            }
            if (round.isEmpty()) return rounds
        }
        return rounds
    }

    private companion object {
        const val NOT_FOUND = 404
        const val GROUP_SIZE = 3
        val ROUNDS = listOf("Quarter-finals", "Semi-finals", "Final")
    }
}
