/*
 * Stand-in for the statistic part of the company's API server (not the real one). It answers from
 * the popular stand-in's games and teams: a game's completed matches (the other games of its teams,
 * their final score drawn from the game's id) and its teams' games still to start, a cycling
 * race's stages, a horse race's menu and runners and a horse's record, a cricket match's overs,
 * the teams' strong and weak sides, and a team's squad in each championship it plays. Everything
 * is computed from the ids asked for.
 */
package stubs

import okhttp3.mockwebserver.MockResponse

class StatisticStandIn(private val popular: () -> PopularStandIn) : StandInRoutes {

    override fun answer(request: StandInRequest): MockResponse? {
        if (!request.path.startsWith("/statisticGame/")) return null
        return answered {
            when (request.path.removePrefix("/statisticGame/")) {
                "CompletedMatches" -> mapOf("matches" to completed(game(request.query("gameId"))))
                "CyclingMenu" -> mapOf("items" to cyclingMenu(game(request.query("gameId"))))
                "HorseRaces/Statistic" -> horse(request.query("id").orEmpty())
                "HorseRaces/Menu" -> game(request.query("gameId")).let { g ->
                    mapOf("title" to g.champName, "items" to HORSE_MENU.mapIndexed { i, title -> mapOf("id" to i + 1, "title" to title) })
                }
                "HorseRaces/Runners" -> mapOf("runners" to runners(game(request.query("gameId"))))
                "Cricket/MatchProgress" -> mapOf("overs" to overs(game(request.query("gameId"))))
                "Team/Characteristics" -> game(request.query("gameId")).let { g -> mapOf("teams" to listOf(sides(g.team1), sides(g.team2))) }
                "Team/Squad" -> squad(request.query("teamId").orEmpty())
                "Team/FutureMatches" -> mapOf("games" to future(game(request.query("gameId")), request.query("sportId")?.toLongOrNull()))
                else -> throw Refusal(NOT_FOUND, "No such statistic")
            }
        }
    }

    private fun game(id: String?): PopularStandIn.Game =
        (popular().games + RacesStandIn.games).firstOrNull { it.id.toString() == id } ?: throw Refusal(NOT_FOUND, "No game $id")

    private fun seed(text: String): Int = text.fold(7) { acc, c -> (acc * 31 + c.code).mod(1_000_003) }

    /** The other games of the game's teams, each finished with a score drawn from its id, a week apart. */
    private fun completed(game: PopularStandIn.Game): List<Map<String, Any>> = popular().games
        .filter { it.id != game.id && it.sport.id == game.sport.id && (it.team1 in game.teams() || it.team2 in game.teams()) }
        .mapIndexed { i, other ->
            mapOf(
                "gameId" to other.id.toString(), "team1" to other.team1, "team2" to other.team2,
                "score1" to (other.id * 7 % 5).toInt(), "score2" to (other.id * 3 % 4).toInt(),
                "dateStart" to game.startTime - (i + 1) * WEEK,
            )
        }

    private fun PopularStandIn.Game.teams() = setOf(team1, team2)

    /** The games of the sport asked for that have not started yet, with one of the game's teams, soonest first. */
    private fun future(game: PopularStandIn.Game, sportId: Long?): List<Map<String, Any>> = popular().games
        .filter { it.id != game.id && it.sport.id == sportId && !it.live && (it.team1 in game.teams() || it.team2 in game.teams()) }
        .sortedBy { it.startTime }
        .map { mapOf("gameId" to it.id.toString(), "champName" to it.champName, "team1" to it.team1, "team2" to it.team2, "dateStart" to it.startTime) }

    /** Two to four stages, then the general classification. */
    private fun cyclingMenu(game: PopularStandIn.Game): List<Map<String, Any>> {
        val stages = (1..(2 + (game.id % 3).toInt())).map { mapOf("id" to it, "title" to "Stage $it") }
        return stages + mapOf("id" to 0, "title" to "General classification")
    }

    /** A horse's record from its id: starts, wins and places never above the starts. */
    private fun horse(horseId: String): Map<String, Any> {
        if (horseId.isBlank()) throw Refusal(NOT_FOUND, "No horse")
        val s = seed(horseId)
        val starts = 5 + s % 20
        val wins = starts * (s % 4) / 10
        return mapOf("name" to HORSES[s % HORSES.size], "starts" to starts, "wins" to wins, "places" to (starts - wins) * (s % 3) / 4)
    }

    /** Six to ten runners, the horses taken round the list from the game's id. */
    private fun runners(game: PopularStandIn.Game): List<Map<String, Any>> = (1..(6 + (game.id % 5).toInt())).map { n ->
        mapOf(
            "number" to n, "horse" to HORSES[((game.id + n) % HORSES.size).toInt()],
            "jockey" to JOCKEYS[((game.id * 3 + n) % JOCKEYS.size).toInt()], "weight" to 52.0 + (n * 3 + game.id) % 8,
        )
    }

    /** Each side bats as many overs as the minutes played allow, up to twenty; a wicket falls every fifth over of the seed. */
    private fun overs(game: PopularStandIn.Game): List<Map<String, Any>> {
        val played = ((System.currentTimeMillis() / 1000 - game.startTime) / 180).coerceIn(1, 40).toInt()
        return (1..played).map { i ->
            val team = if (i <= 20) game.team1 else game.team2
            val over = if (i <= 20) i else i - 20
            mapOf("team" to team, "over" to over, "runs" to ((game.id + i * 7) % 12).toInt(), "wickets" to if ((game.id + i) % 5 == 0L) 1 else 0)
        }
    }

    private fun sides(team: String): Map<String, Any> {
        val s = seed(team)
        return mapOf(
            "name" to team,
            "strengths" to listOf(SIDES[s % SIDES.size], SIDES[(s + 3) % SIDES.size]),
            "weaknesses" to listOf(SIDES[(s + 5) % SIDES.size]),
        )
    }

    /** The team's players; in each championship it plays the squad rotates by the championship's id. */
    private fun squad(team: String): Map<String, Any> {
        val champs = popular().games.filter { it.team1 == team || it.team2 == team }.distinctBy { it.champId }
        if (champs.isEmpty()) throw Refusal(NOT_FOUND, "No team $team")
        val s = seed(team)
        val players = (1..PLAYERS).map { n -> Triple(n, "${'A' + (s + n) % 26}. ${SURNAMES[(s + n * 5) % SURNAMES.size]}", POSITIONS[n % POSITIONS.size]) }
        return mapOf(
            "team" to team,
            "championships" to champs.map { champ ->
                val left = (champ.champId % PLAYERS).toInt()
                mapOf("name" to champ.champName, "players" to players.filter { it.first != left + 1 }.map { (n, name, pos) ->
                    mapOf("number" to n, "name" to name, "position" to pos)
                })
            },
        )
    }

    private companion object {
        const val NOT_FOUND = 404
        const val WEEK = 7 * 24 * 3600L
        const val PLAYERS = 12
        val HORSES = listOf("Silver Arrow", "Night Fury", "Golden Dune", "Red Comet", "Blue Mist", "Storm Rider", "Lucky Star", "Iron Duke")
        val HORSE_MENU = listOf("Runners", "Form", "Results")
        val JOCKEYS = listOf("J. Moore", "R. Hughes", "F. Dettori", "O. Murphy", "W. Buick")
        val SIDES = listOf("Set pieces", "Counter-attacks", "Pressing", "Long shots", "Aerial duels", "Ball possession", "Discipline")
        val SURNAMES = listOf("Novak", "Silva", "Müller", "Rossi", "García", "Smith", "Petrov", "Kowalski", "Dubois", "Jansen", "Costa")
        val POSITIONS = listOf("Goalkeeper", "Defender", "Midfielder", "Forward")
    }
}
