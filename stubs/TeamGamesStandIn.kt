/*
 * Stand-in for the team games part of the company's API server (not the real one): a team's games
 * in the line or live, taken from the popular stand-in's games where the team plays one side. A
 * team's id is worked out from its name (the same id the game page's stand-in gives each side);
 * an id of no team has no games.
 */
package stubs

import okhttp3.mockwebserver.MockResponse

class TeamGamesStandIn(private val popular: () -> PopularStandIn) : StandInRoutes {

    override fun answer(request: StandInRequest): MockResponse? {
        if (request.path != "/TeamGames/Games") return null
        val id = request.query("teamId")?.toLongOrNull()
        val live = request.query("live").toBoolean()
        return answered {
            popular().games
                .filter { it.live == live && (teamId(it.team1) == id || teamId(it.team2) == id) }
                .sortedBy { it.startTime }
                .map { it.toMap() }
        }
    }

    companion object {
        /** A team's id from its name. */
        fun teamId(team: String): Long = team.fold(7L) { acc, c -> (acc * 31 + c.code).mod(1_000_003L) }
    }
}
