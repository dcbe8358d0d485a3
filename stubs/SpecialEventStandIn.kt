/*
 * Stand-in for the special-event (tournament) part of the company's API server (not the real one):
 * one event with its stadiums, its disciplines, the medals each country won in each, its games (a played game with its statistic; all
 * of them, or those in the line, live or played, each sport's in its own championship) and its best forecasters. Answers come from the
 * event's data below, filtered by the request.
 */
package stubs

import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class SpecialEventStandIn : StandInRoutes {

    private class Stadium(val id: Long, val title: String, val address: String, val capacity: Int)

    private class Country(val id: Long, val name: String, val team: String)

    /** [startHours]: from now (negative: played); [score] "" until it starts. */
    private class Game(val id: Long, val sportId: Long, val sportName: String, val first: Int, val second: Int, val startHours: Int, val score: String)

    private class Forecaster(val name: String, val points: Int, val expert: Boolean)

    /** [medals]: gold, silver, bronze per country id. */
    private class Discipline(val id: String, val title: String, val medals: Map<Long, List<Int>>)

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/SpecialEvent/")) return null
        val eventId = request.query("eventId")?.toIntOrNull()
        if (eventId != EVENT_ID) return json(mapOf("success" to false, "error" to "No event $eventId", "errorCode" to 0))
        return when ("${request.method} ${request.path}") {
            "GET /SpecialEvent/Stadiums" -> ok(mapOf("stadiums" to STADIUMS.map { mapOf("id" to it.id, "title" to it.title, "address" to it.address, "capacity" to it.capacity) }))
            "GET /SpecialEvent/Medals" -> ok(medals(request.query("discipline").orEmpty()))
            "GET /SpecialEvent/Games" -> ok(mapOf("games" to games(System.currentTimeMillis() / 1000)))
            "GET /SpecialEvent/Line" -> ok(mapOf("games" to games(System.currentTimeMillis() / 1000).filter { it["status"] == "line" }))
            "GET /SpecialEvent/Live" -> ok(mapOf("games" to games(System.currentTimeMillis() / 1000).filter { it["status"] == "live" }))
            "GET /SpecialEvent/History" -> ok(mapOf("games" to games(System.currentTimeMillis() / 1000).filter { it["status"] == "history" }))
            "GET /SpecialEvent/TopPlayers" -> ok(topPlayers())
            else -> null
        }
    }

    /** The table ranked by gold, then silver, then bronze; [discipline] "" sums all disciplines. */
    private fun medals(discipline: String): Map<String, Any> {
        val counted = DISCIPLINES.filter { discipline.isEmpty() || it.id == discipline }
        val rows = COUNTRIES.map { country ->
            country to (0..2).map { kind -> counted.sumOf { it.medals[country.id]?.get(kind) ?: 0 } }
        }.sortedWith(compareByDescending<Pair<Country, List<Int>>> { it.second[0] }.thenByDescending { it.second[1] }.thenByDescending { it.second[2] })
        return mapOf(
            "disciplines" to DISCIPLINES.map { mapOf("id" to it.id, "title" to it.title) },
            "medals" to rows.mapIndexed { index, (country, won) ->
                mapOf("place" to index + 1, "countryId" to country.id, "countryName" to country.name, "title" to country.team,
                    "gold" to won[0], "silver" to won[1], "bronze" to won[2])
            },
        )
    }

    /** A game is in the line before its start, live for two hours after it, then history. */
    private fun games(now: Long): List<Map<String, Any>> = GAMES.map { game ->
        val start = now + game.startHours * 3600L
        val status = when {
            start > now -> "line"
            now - start < 2 * 3600 -> "live"
            else -> "history"
        }
        mapOf<String, Any>(
            "id" to game.id, "sportId" to game.sportId, "sportName" to game.sportName, "champId" to EVENT_ID * 100 + game.sportId, "champName" to "${game.sportName}. Group stage",
            "team1" to COUNTRIES[game.first].team, "team2" to COUNTRIES[game.second].team, "status" to status, "startTime" to start,
            "score" to if (status == "line") "" else game.score, "period" to if (status == "live") "1st half" else "",
            "statistics" to if (status == "history") STATISTICS[game.id].orEmpty().map { (title, values) -> mapOf<String, Any>("title" to title, "team1" to values.first, "team2" to values.second) } else emptyList<Map<String, Any>>(),
        )
    }

    /** The forecasters ranked by points, the players' community and the experts apart. */
    private fun topPlayers(): Map<String, Any> {
        fun ranked(expert: Boolean) = FORECASTERS.filter { it.expert == expert }.sortedByDescending { it.points }
            .map { mapOf("name" to it.name, "points" to it.points) }
        return mapOf("community" to ranked(false), "experts" to ranked(true))
    }

    private fun ok(value: Any): MockResponse = json(mapOf("success" to true, "value" to value))

    companion object {
        const val EVENT_ID = 1

        private val STADIUMS = listOf(
            Stadium(1, "North Arena", "1 Harbour Road", 60000),
            Stadium(2, "River Park", "12 Mill Street", 42000),
            Stadium(3, "Hill Stadium", "3 Summit Avenue", 25500),
        )

        private val COUNTRIES = listOf(
            Country(10, "Northland", "Team North"),
            Country(20, "Southland", "Team South"),
            Country(30, "Eastland", "Team East"),
            Country(40, "Westland", "Team West"),
        )

        private val GAMES = listOf(
            Game(101, 1, "Football", 0, 1, -50, "2:1"),
            Game(102, 1, "Football", 2, 3, -26, "0:0"),
            Game(103, 1, "Football", 0, 2, 0, "1:0"),
            Game(104, 3, "Basketball", 1, 3, 0, "40:38"),
            Game(105, 1, "Football", 1, 3, 20, ""),
            Game(106, 3, "Basketball", 0, 2, 44, ""),
        )

        /** What the teams of a game did in it, counted while it was played (shown once it is over). */
        private val STATISTICS = mapOf(
            101L to listOf("Shots on target" to (6 to 3), "Corners" to (5 to 2)),
            102L to listOf("Shots on target" to (2 to 4), "Corners" to (3 to 3)),
        )

        private val FORECASTERS = listOf(
            Forecaster("Mira K.", 118, false),
            Forecaster("Tom R.", 131, false),
            Forecaster("Ada L.", 97, false),
            Forecaster("Noor S.", 84, false),
            Forecaster("Prof. Vale", 142, true),
            Forecaster("J. Okafor", 126, true),
        )

        private val DISCIPLINES = listOf(
            Discipline("athletics", "Athletics", mapOf(10L to listOf(3, 1, 0), 20L to listOf(1, 2, 2), 30L to listOf(0, 1, 3))),
            Discipline("swimming", "Swimming", mapOf(20L to listOf(4, 0, 1), 40L to listOf(1, 3, 1), 10L to listOf(0, 1, 1))),
            Discipline("cycling", "Cycling", mapOf(30L to listOf(2, 2, 0), 40L to listOf(0, 1, 2))),
        )
    }
}
