/*
 * Stand-in for the players duel part of the company's API server (not the real one): a sport
 * game's players for the duel, five in each of its two teams (the popular stand-in's games), each
 * id taken from the game's id and the side, each name drawn from the team's name. An unknown game
 * gets 404.
 */
package stubs

import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class PlayersDuelStandIn(private val popular: () -> PopularStandIn) : StandInRoutes {

    override fun answer(request: StandInRequest): MockResponse? {
        if (request.path != "/PlayersDuel/Players") return null
        val gameId = request.query("gameId")?.toLongOrNull()
        val game = popular().games.firstOrNull { it.id == gameId } ?: return MockResponse().setResponseCode(404)
        return json(mapOf("team1" to game.team1, "team2" to game.team2, "players" to players(game.id, 1, game.team1) + players(game.id, 2, game.team2)))
    }

    private fun players(gameId: Long, side: Int, team: String): List<Map<String, Any>> {
        val seed = team.fold(7) { acc, c -> (acc * 31 + c.code).mod(1_000_003) }
        return (1..PLAYERS).map { n ->
            mapOf("id" to gameId * 100 + side * 10 + n, "name" to "${'A' + (seed + n) % 26}. ${SURNAMES[(seed + n * 3) % SURNAMES.size]}", "team" to team)
        }
    }

    private companion object {
        const val PLAYERS = 5
        val SURNAMES = listOf("Novak", "Silva", "Müller", "Rossi", "García", "Smith", "Petrov", "Kowalski", "Dubois", "Jansen", "Costa")
    }
}
