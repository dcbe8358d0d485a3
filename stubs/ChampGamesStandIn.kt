/*
 * Stand-in for the line/live feed's games of a championship on the company's API server (not the
 * real one): the popular stand-in's games of the championship asked for, in the line or the live.
 */
package stubs

import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class ChampGamesStandIn(private val popular: () -> PopularStandIn) : StandInRoutes {

    override fun answer(request: StandInRequest): MockResponse? {
        if ("${request.method} ${request.path}" != "GET /LineFeed/Games") return null
        val champId = request.query("champId")?.toLongOrNull() ?: return MockResponse().setResponseCode(400)
        val live = request.query("live").toBoolean()
        return json(popular().games.filter { it.champId == champId && it.live == live }.map { it.toMap() })
    }
}
