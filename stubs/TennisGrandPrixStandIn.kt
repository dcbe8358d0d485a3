/*
 * Stand-in for the tennis and Grand Prix statistic of the company's API server (not the real one).
 * A tennis player's (the popular stand-in's team names stand for players) seasons, counted back
 * from this year by the player's name, and wins and losses in a season and match type, drawn from
 * the name, the season and the type ("All" is the sum of the other types). The Grand Prix seasons
 * (this year and the four before) and a game's finishing order in a season, drawn from the game's
 * id and the season. It also holds the Formula 1 game the popular stand-in lacks, and serves its
 * game page.
 */
package stubs

import java.time.Year
import okhttp3.mockwebserver.MockResponse

class TennisGrandPrixStandIn(private val popular: () -> PopularStandIn) : StandInRoutes {

    override fun answer(request: StandInRequest): MockResponse? {
        if (request.path == "/SportGame/Game" && request.query("id") == F1_GAME.id.toString()) {
            return StandInServer.json(
                F1_GAME.toMap() + mapOf(
                    "team1Image" to "", "team2Image" to "", "favorite" to false,
                    "periods" to emptyList<Any>(), "stats" to emptyList<Any>(), "markets" to emptyList<Any>(),
                )
            )
        }
        if (!request.path.startsWith("/statistic/")) return null
        return answered {
            when (request.path.removePrefix("/statistic/")) {
                "Tennis/WinsAndLosses" -> winsAndLosses(
                    request.query("playerId").orEmpty(), request.query("season")?.toIntOrNull(), request.query("matchType")?.toIntOrNull() ?: 0,
                )
                "GrandPrix/Seasons" -> grandPrixSeasons().map { mapOf("id" to it, "name" to "$it") }
                "GrandPrix/Results" -> results(request.query("gameId"), request.query("season")?.toIntOrNull())
                else -> throw Refusal(NOT_FOUND, "No such statistic")
            }
        }
    }

    private fun seed(text: String): Int = text.fold(7) { acc, c -> (acc * 31 + c.code).mod(1_000_003) }

    /** Three to five seasons, this year first. */
    private fun seasons(player: String): List<Int> = (0 until 3 + seed(player) % 3).map { THIS_YEAR - it }

    private fun winsAndLosses(player: String, season: Int?, matchType: Int): Map<String, Any> {
        if (player.isBlank()) throw Refusal(NOT_FOUND, "No player")
        val seasons = seasons(player)
        val year = season ?: seasons.first()
        if (year !in seasons || MATCH_TYPES.none { it.first == matchType }) throw Refusal(NOT_FOUND, "No such season or match type")
        val types = if (matchType == 0) MATCH_TYPES.map { it.first }.drop(1) else listOf(matchType)
        val s = seed(player)
        return mapOf(
            "season" to year, "matchType" to matchType, "seasons" to seasons,
            "matchTypes" to MATCH_TYPES.map { (id, name) -> mapOf("id" to id, "name" to name) },
            // A type's wins step by one from a season to the next (mod 15), so two seasons never tie.
            "wins" to types.sumOf { 1 + (s + it * 13 + year) % 15 },
            "losses" to types.sumOf { (s + it * 5 + year * 2) % 9 },
        )
    }

    private fun grandPrixSeasons(): List<Int> = (0..4).map { THIS_YEAR - it }

    /** The ten drivers in an order drawn from the game and the season, scored by the points table. */
    private fun results(gameId: String?, season: Int?): Map<String, Any> {
        val game = (popular().games + F1_GAME).firstOrNull { it.id.toString() == gameId } ?: throw Refusal(NOT_FOUND, "No game $gameId")
        val year = season ?: THIS_YEAR
        if (year !in grandPrixSeasons()) throw Refusal(NOT_FOUND, "No season $year")
        val order = DRIVERS.sortedBy { seed("${game.id}-$year-${it.first}") }
        return mapOf(
            "season" to year, "title" to "${game.champName} $year",
            "results" to order.mapIndexed { i, (driver, team) -> mapOf("position" to i + 1, "driver" to driver, "team" to team, "points" to POINTS[i]) },
        )
    }

    companion object {
        private const val NOT_FOUND = 404
        private val THIS_YEAR = Year.now().value
        private val MATCH_TYPES = listOf(0 to "All", 1 to "Grand Slam", 2 to "Masters", 3 to "ATP 500", 4 to "Davis Cup")
        private val POINTS = listOf(25, 18, 15, 12, 10, 8, 6, 4, 2, 1)
        private val DRIVERS = listOf(
            "M. Verano" to "Red Arrows", "L. Hale" to "Silver Arrows", "C. Leclair" to "Scuderia Rossa", "L. Norris" to "Papaya",
            "O. Piastra" to "Papaya", "G. Russo" to "Silver Arrows", "F. Alonzo" to "Green Racing", "C. Sainte" to "Scuderia Rossa",
            "P. Gasly" to "Blue Alpine", "E. Ocon" to "Blue Alpine",
        )

        /** The Formula 1 game (a Grand Prix) the popular stand-in has none of. */
        val F1_GAME = PopularStandIn.Game(260101L, PopularStandIn.Sport(26L, "Formula 1", false), 2601L, "Monaco Grand Prix", "Red Arrows", "Silver Arrows")
    }
}
