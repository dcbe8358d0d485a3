package org.melvorix.statistic.player.impl.player.players_statistic_cricket.data

import id.ServiceGenerator
import kotlinx.coroutines.withContext
import org.melvorix.core.data.ApiResponse
import qd.AppDispatchers
import requestparams.RequestParamsDataSource
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's players statistic of a cricket game: each team's innings with its batters and bowlers. */
interface PlayersStatisticCricketService {
    @GET("playersStatistic/Cricket")
    suspend fun getStatistic(
        @Query("gameId") gameId: String,
        @Query("sportId") sportId: Long,
        @Query("lng") lang: String,
        @Query("ref") ref: Int,
        @Query("fcountry") countryId: Int,
    ): ApiResponse<CricketStatisticResponse>
}

class CricketStatisticResponse(val teams: List<Team>? = null, val columns: List<Column>? = null) {
    class Team(val title: String? = null, val image: String? = null, val innings: List<Inning>? = null)
    class Inning(val title: String? = null, val batting: List<Batter>? = null, val bowling: List<Bowler>? = null, val results: List<Result>? = null)
    /** A line of the innings' result (total, overs, extras, run rate). */
    class Result(val title: String? = null, val value: String? = null)
    class Batter(val name: String? = null, val runs: Int? = null, val balls: Int? = null, val fours: Int? = null, val sixes: Int? = null)
    class Bowler(val name: String? = null, val balls: Int? = null, val maidens: Int? = null, val runs: Int? = null, val wickets: Int? = null)
    /** A table column: its short title in the table, its full name in the info sheet, the table (0 batting, 1 bowling) it is in. */
    class Column(val type: Int? = null, val short: String? = null, val title: String? = null)
}

/** Loads a cricket game's players statistic on the io() dispatcher and keeps it for the other screens. */
class PlayersStatisticCricketRepository(
    private val dispatchers: AppDispatchers,
    private val serviceGenerator: ServiceGenerator,
    private val requestParamsDataSource: RequestParamsDataSource,
    private val localDataSource: PlayersStatisticCricketLocalDataSource,
) {
    suspend fun getStatistic(gameId: String, sportId: Long): CricketStatisticResponse = withContext(dispatchers.io()) {
        serviceGenerator.create(PlayersStatisticCricketService::class).getStatistic(
            gameId = gameId,
            sportId = sportId,
            lang = requestParamsDataSource.getLanguage(),
            ref = requestParamsDataSource.getRefId(),
            countryId = requestParamsDataSource.getCountryId(),
        ).value()
    }.also { localDataSource.statistic = it }
}

/**
 * The cricket statistic last loaded and the table shown (team, innings, batting or bowling): the
 * results page and the info and selectors sheets read it.
 */
class PlayersStatisticCricketLocalDataSource {
    @Volatile var statistic: CricketStatisticResponse = CricketStatisticResponse()
    @Volatile var teamPosition: Int = 0
    @Volatile var tableType: Int = 0
}
