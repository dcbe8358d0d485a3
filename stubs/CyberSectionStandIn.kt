/*
 * Stand-in for the cyber section's teams part of the company's API server (not the real one): the
 * teams of a discipline, their players and the log of transfers between teams. A team's members,
 * its lineup (who is in the team after the last move, in that role) and each member's moves are
 * worked out from the log on each request; so are its facts (country: its lineup's most common
 * nationality). A team's games are the cyber game stand-in's games it plays (under its [Team.tag]);
 * a championship's facts and games are worked out from that stand-in's games too, and so are the popular
 * games of the real disciplines, a page's championships and the calendar's tournaments. A discipline's
 * ranking is worked out from its teams' places at events; the promotions listed are those still running.
 */
package stubs

import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class CyberSectionStandIn(private val cyberGames: () -> CyberGameStandIn) : StandInRoutes {

    private class Team(val id: Long, val subSportId: Long, val name: String, val tag: String = name)

    private class Player(val id: Long, val nickname: String, val name: String, val nationality: String, val heroes: List<String>)

    private class Move(val id: Long, val playerId: Long, val date: String, val from: Long, val to: Long, val role: String)

    private val teams = listOf(
        Team(101, 1, "Natus Vincere", "NAVI"), Team(102, 1, "Team Spirit"), Team(103, 1, "Virtus.pro"), Team(104, 1, "Free agents"),
        Team(201, 2, "Team Liquid"),
    )
    private val players = listOf(
        Player(1, "s1mple", "Oleksandr Kostyliev", "Ukraine", listOf("AWP", "AK-47")),
        Player(2, "b1t", "Valerii Vakhovskyi", "Ukraine", listOf("M4A1-S")),
        Player(3, "donk", "Danil Kryshkovets", "Russia", listOf("AK-47", "Desert Eagle")),
        Player(4, "sh1ro", "Dmitry Sokolov", "Russia", emptyList()),
        Player(5, "Miracle-", "Amer Al-Barkawi", "Jordan", listOf("Invoker")),
    )
    private val moves = listOf(
        Move(1, 1, "2019-01-10", FREE, 101, "Sniper"),
        Move(2, 2, "2020-05-01", FREE, 101, "Rifler"),
        Move(3, 1, "2023-09-01", 101, FREE, "Inactive"),
        Move(4, 4, "2021-02-14", FREE, 102, "Sniper"),
        Move(5, 3, "2023-01-05", FREE, 102, "Rifler"),
        Move(6, 1, "2024-10-01", FREE, 101, "Sniper"),
        Move(7, 5, "2020-03-01", FREE, 201, "Mid"),
    )

    /** A team's place at an event: the ranking counts points by it. */
    private class Result(val teamId: Long, val event: String, val place: Int)

    private val results = listOf(
        Result(101, "IEM Katowice", 1), Result(102, "IEM Katowice", 2), Result(103, "IEM Katowice", 3),
        Result(102, "BLAST Premier", 1), Result(101, "BLAST Premier", 4), Result(103, "PGL Major", 2),
    )

    override fun answer(request: StandInRequest): MockResponse? {
        champAnswer(request)?.let { return it }
        if (request.path == "/CyberGames/Calendar") {
            val tournaments = cyberGames().tournaments(request.query("from")?.toLongOrNull() ?: 0, request.query("to")?.toLongOrNull() ?: 0)
            return json(mapOf("success" to true, "value" to tournaments))
        }
        if (request.path == "/CyberGames/Disciplines") {
            return json(mapOf("success" to true, "value" to disciplines.map { (id, name) -> mapOf("subSportId" to id, "name" to name) }))
        }
        if (request.path == "/CyberGames/Stocks") return json(mapOf("success" to true, "value" to stocks()))
        if (request.path == "/CyberGames/Leaderboard/Ranking") return json(mapOf("success" to true, "value" to ranking(request.query("subSportId")?.toLongOrNull())))
        if (request.path == "/CyberGames/Popular") {
            val games = cyberGames().popularGames(request.query("subSportId")?.toLongOrNull() ?: 0)
            val shown = cyberGames().disciplines.map { mapOf("id" to CYBER_SPORT, "subSportId" to it, "name" to disciplines[it]) }
            return json(mapOf("success" to true, "value" to mapOf("games" to games, "disciplines" to shown)))
        }
        if (!request.path.startsWith("/CyberGames/Team/")) return null
        val subSportId = request.query("subSportId")?.toLongOrNull()
        val team = teams.firstOrNull { it.id == request.query("teamId")?.toLongOrNull() && it.subSportId == subSportId }
            ?: return json(mapOf("success" to false, "error" to "No such team in this discipline", "errorCode" to 0))
        val teamMoves = moves.filter { it.from == team.id || it.to == team.id }
        val members = players.filter { player -> teamMoves.any { it.playerId == player.id } }
        val inLineup = members.filter { player -> moves.filter { it.playerId == player.id }.maxByOrNull { it.date }?.to == team.id }
        val lineup = inLineup.map { player ->
            val last = moves.filter { it.playerId == player.id }.maxBy { it.date }
            mapOf("playerId" to player.id, "role" to last.role, "bestHeroes" to player.heroes)
        }
        when (request.path) {
            "/CyberGames/Team/Games" -> return json(mapOf("success" to true, "value" to cyberGames().teamGames(team.subSportId, team.tag)))
            "/CyberGames/Team/Information" -> return json(
                mapOf(
                    "success" to true,
                    "value" to mapOf(
                        "name" to team.name,
                        "country" to inLineup.groupingBy { it.nationality }.eachCount().maxByOrNull { it.value }?.key.orEmpty(),
                        "players" to inLineup.size, "transfers" to teamMoves.size, "since" to teamMoves.minOfOrNull { it.date }.orEmpty(),
                    ),
                ),
            )
            "/CyberGames/Team/Organization" -> Unit
            else -> return null
        }
        return json(
            mapOf(
                "success" to true,
                "value" to mapOf(
                    "members" to members.map { player ->
                        mapOf(
                            "id" to player.id, "nickname" to player.nickname, "name" to player.name, "image" to "",
                            "nationality" to player.nationality,
                            "transfers" to moves.filter { it.playerId == player.id && it in teamMoves }.map { it.toJson() },
                        )
                    },
                    "lineup" to lineup,
                ),
            ),
        )
    }

    /** A championship's facts and games (from the cyber game stand-in's games) and a discipline's name. */
    private fun champAnswer(request: StandInRequest): MockResponse? {
        val champId = request.query("champId")?.toLongOrNull() ?: 0
        val value: Any? = when (request.path) {
            "/CyberGames/Champs" -> cyberGames().champs(request.query("type")?.toIntOrNull() ?: 0) { disciplines[it] ?: "Virtual sports" }
            "/CyberGames/Champ/Info" -> cyberGames().champInfo(champId)
            "/CyberGames/Champ/Games" -> cyberGames().champInfo(champId)?.let {
                cyberGames().champGames(champId, request.query("type")?.toIntOrNull() ?: 0, request.query("filter")?.toIntOrNull() ?: 0)
            }
            "/CyberGames/Sport" -> {
                val sportId = request.query("sportId")?.toLongOrNull()
                val subSportId = request.query("subSportId")?.toLongOrNull() ?: 0
                mapOf("id" to sportId, "subSportId" to subSportId, "name" to if (sportId == CYBER_SPORT) disciplines[subSportId] else "Virtual sports")
            }
            else -> return null
        }
        return json(value?.let { mapOf("success" to true, "value" to it) } ?: mapOf("success" to false, "error" to "No such championship", "errorCode" to 0))
    }

    /** An esports promotion, running until [until] (ISO date). */
    private class Stock(val id: Long, val title: String, val description: String, val until: String)

    private val stockList = listOf(
        Stock(1, "Esports express boost", "+10 % to the winnings of an express of three esports events or more", "2099-12-31"),
        Stock(2, "Major weekend", "A free bet for five bets on the Major's matches", "2024-06-30"),
        Stock(3, "First esports bet", "Your first esports bet back as a free bet if it loses", "2099-12-31"),
    )

    /** The promotions still running today, each with the page of its rules. */
    private fun stocks() = stockList.filter { it.until >= java.time.LocalDate.now().toString() }.map {
        mapOf("id" to it.id, "title" to it.title, "description" to it.description, "link" to "https://example.com/promo/${it.id}")
    }

    /** Discipline [subSportId]'s teams that played events, by points (place 1: 100, 2: 60, 3: 40, other: 20). */
    private fun ranking(subSportId: Long?) = teams.filter { it.subSportId == subSportId }
        .map { team -> team to results.filter { it.teamId == team.id } }.filter { it.second.isNotEmpty() }
        .map { (team, played) -> Triple(team, played, played.sumOf { POINTS.getOrElse(it.place - 1) { 20 } }) }
        .sortedByDescending { it.third }
        .mapIndexed { index, (team, played, points) ->
            mapOf("place" to index + 1, "teamId" to team.id, "name" to team.name, "points" to points, "events" to played.size, "wins" to played.count { it.place == 1 })
        }

    private val disciplines = mapOf(1L to "CS2", 2L to "Dota 2")

    private fun Move.toJson() = mapOf(
        "id" to id, "date" to date,
        "oldTeam" to teamJson(from, moves.filter { it.playerId == playerId && it.to == from && it.date < date }.maxByOrNull { it.date }?.role),
        "newTeam" to teamJson(to, role),
    )

    private fun teamJson(teamId: Long, role: String?) =
        mapOf("id" to teamId, "name" to teams.first { it.id == teamId }.name, "logo" to "", "role" to role.orEmpty())

    private companion object {
        const val FREE = 104L
        const val CYBER_SPORT = 40L
        val POINTS = listOf(100, 60, 40)
    }
}
