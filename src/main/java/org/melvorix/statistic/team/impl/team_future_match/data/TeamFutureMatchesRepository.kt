/*
 * Fetches the upcoming games of a game's teams and turns the nullable wire shape into FutureMatch
 * values. The repository builds TeamFutureMatchesService through ServiceGenerator on the io()
 * dispatcher and adds the language, ref and country from RequestParamsDataSource. It keeps only
 * games that have an id and both teams.
 */
package org.melvorix.statistic.team.impl.team_future_match.data

import id.ServiceGenerator
import kotlinx.coroutines.withContext
import org.melvorix.core.data.ApiResponse
import qd.AppDispatchers
import requestparams.RequestParamsDataSource
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's upcoming games of the teams of a game. */
interface TeamFutureMatchesService {
    /**
     * Unlike the stage table call, gameId is sent here as a String.
     */
    @GET("statisticGame/Team/FutureMatches")
    suspend fun getFutureMatches(
        @Query("gameId") gameId: String,
        @Query("sportId") sportId: Long,
        @Query("lng") lang: String,
        @Query("ref") ref: Int,
        @Query("fcountry") countryId: Int,
    ): ApiResponse<FutureMatchesResponse>
}

class FutureMatchesResponse(val games: List<Game>? = null) {
    class Game(val gameId: String? = null, val champName: String? = null, val team1: String? = null, val team2: String? = null, val dateStart: Long? = null)
}

/** An upcoming game of a team: [dateStart] in seconds. */
data class FutureMatch(val gameId: String, val champName: String, val team1: String, val team2: String, val dateStart: Long)

/** Loads the upcoming games on the io() dispatcher; a game without its id or teams is left out. */
class TeamFutureMatchesRepository(
    private val dispatchers: AppDispatchers,
    private val serviceGenerator: ServiceGenerator,
    private val requestParamsDataSource: RequestParamsDataSource,
) {
    /**
     * A missing champName becomes the empty string and a missing dateStart becomes 0. Example:
     * {gameId: "7", team1: "A", team2: null} is dropped, while {gameId: "7", team1: "A", team2:
     * "B"} becomes FutureMatch("7", "", "A", "B", 0). A missing games list yields an empty list.
     */
    suspend fun getFutureMatches(gameId: String, sportId: Long): List<FutureMatch> = withContext(dispatchers.io()) {
        serviceGenerator.create(TeamFutureMatchesService::class).getFutureMatches(
            gameId = gameId,
            sportId = sportId,
            lang = requestParamsDataSource.getLanguage(),
            ref = requestParamsDataSource.getRefId(),
            countryId = requestParamsDataSource.getCountryId(),
        ).value()?.games.orEmpty().mapNotNull { game ->
            FutureMatch(
                gameId = game.gameId ?: return@mapNotNull null,
                champName = game.champName.orEmpty(),
                team1 = game.team1 ?: return@mapNotNull null,
                team2 = game.team2 ?: return@mapNotNull null,
                dateStart = game.dateStart ?: 0L,
            )
        }
    }
}
