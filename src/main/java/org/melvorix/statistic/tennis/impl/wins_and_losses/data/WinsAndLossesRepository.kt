package org.melvorix.statistic.tennis.impl.wins_and_losses.data

import id.ServiceGenerator
import kotlinx.coroutines.withContext
import org.melvorix.core.data.ApiResponse
import qd.AppDispatchers
import requestparams.RequestParamsDataSource
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's wins and losses of a tennis player in a season and match type (none: the latest season, all types). */
interface WinsAndLossesService {
    @GET("statistic/Tennis/WinsAndLosses")
    suspend fun getWinsAndLosses(
        @Query("playerId") playerId: String,
        @Query("season") season: Int?,
        @Query("matchType") matchType: Int?,
        @Query("lng") lang: String,
        @Query("ref") ref: Int,
        @Query("fcountry") countryId: Int,
    ): ApiResponse<WinsAndLosses>
}

/** A player's record in [season] and [matchType], with the seasons and match types there are to pick. */
class WinsAndLosses(
    val season: Int = 0,
    val matchType: Int = 0,
    val wins: Int = 0,
    val losses: Int = 0,
    val seasons: List<Int> = emptyList(),
    val matchTypes: List<MatchType> = emptyList(),
) {
    class MatchType(val id: Int = 0, val name: String = "")
}

class WinsAndLossesRepository(
    private val dispatchers: AppDispatchers,
    private val serviceGenerator: ServiceGenerator,
    private val requestParamsDataSource: RequestParamsDataSource,
) {
    suspend fun getWinsAndLosses(playerId: String, season: Int? = null, matchType: Int? = null): WinsAndLosses =
        withContext(dispatchers.io()) {
            serviceGenerator.create(WinsAndLossesService::class).getWinsAndLosses(
                playerId = playerId,
                season = season,
                matchType = matchType,
                lang = requestParamsDataSource.getLanguage(),
                ref = requestParamsDataSource.getRefId(),
                countryId = requestParamsDataSource.getCountryId(),
            ).value()
        }
}
