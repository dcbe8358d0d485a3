/*
 * Fetches a stage's knockout net from the server and turns it into rounds and games with no nulls.
 * getStageNet runs on the io() dispatcher and adds the language, ref and country from
 * RequestParamsDataSource to the request. It maps each response round to a StageNetRound in the
 * server's order. Nothing here catches errors, so a failing call reaches the caller.
 */
package org.melvorix.statistic.stage.impl.champ_statistic_tour_net.data

import id.ServiceGenerator
import kotlinx.coroutines.withContext
import org.melvorix.core.data.ApiResponse
import qd.AppDispatchers
import requestparams.RequestParamsDataSource
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's knockout net of a stage. */
interface StageNetService {
    @GET("statisticGame/Stage/Net")
    suspend fun getStageNet(
        @Query("stageId") stageId: String,
        @Query("sportId") sportId: Long,
        @Query("lng") lang: String,
        @Query("ref") ref: Int,
        @Query("fcountry") countryId: Int,
    ): ApiResponse<StageNetResponse>
}

/**
 * Every field may be null; getStageNet replaces each missing one.
 */
class StageNetResponse(val rounds: List<Round>? = null) {
    class Round(val title: String? = null, val games: List<Game>? = null)
    class Game(val gameId: Long? = null, val team1: String? = null, val team2: String? = null, val score1: Int? = null, val score2: Int? = null)
}

/** A round of the net and its games, in the net's order. */
data class StageNetRound(val title: String, val games: List<StageNetGame>)

/** [gameId] 0: the game is not in the line. */
data class StageNetGame(val gameId: Long, val team1: String, val team2: String, val score1: Int, val score2: Int)

/** Loads the net on the io() dispatcher. */
class StageNetRepository(
    private val dispatchers: AppDispatchers,
    private val serviceGenerator: ServiceGenerator,
    private val requestParamsDataSource: RequestParamsDataSource,
) {
    /**
     * A missing body or missing rounds give an empty list, and a round without games gives an
     * empty games list.
     */
    suspend fun getStageNet(stageId: String, sportId: Long): List<StageNetRound> = withContext(dispatchers.io()) {
        serviceGenerator.create(StageNetService::class).getStageNet(
            stageId = stageId,
            sportId = sportId,
            lang = requestParamsDataSource.getLanguage(),
            ref = requestParamsDataSource.getRefId(),
            countryId = requestParamsDataSource.getCountryId(),
        ).value()?.rounds.orEmpty().map { round ->
            StageNetRound(round.title.orEmpty(), round.games.orEmpty().map {
                // Missing numbers become 0 and missing names become empty. For example, a game
                // with no gameId and no score1 becomes gameId 0 and score1 0, and the adapter then
                // hides its open arrow.
                StageNetGame(it.gameId ?: 0L, it.team1.orEmpty(), it.team2.orEmpty(), it.score1 ?: 0, it.score2 ?: 0)
            })
        }
    }
}
