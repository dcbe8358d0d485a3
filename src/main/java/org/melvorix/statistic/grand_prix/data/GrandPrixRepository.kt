/*
 * Fetches Grand Prix seasons and results through a Retrofit service. Every request runs on the IO
 * dispatcher and carries the language from the request parameters. Each call unwraps the
 * ApiResponse with value() and returns only its payload.
 */
package org.melvorix.statistic.grand_prix.data

import id.ServiceGenerator
import kotlinx.coroutines.withContext
import org.melvorix.core.data.ApiResponse
import qd.AppDispatchers
import requestparams.RequestParamsDataSource
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's Grand Prix seasons and a game's Grand Prix results in a season (none: the latest). */
interface GrandPrixService {
    /**
     * The sport id is sent only here; results are looked up by game id and season alone.
     */
    @GET("statistic/GrandPrix/Seasons")
    suspend fun getSeasons(
        @Query("gameId") gameId: String,
        @Query("sportId") sportId: Long,
        @Query("lng") lang: String,
    ): ApiResponse<List<GrandPrixSeason>>

    /**
     * Retrofit leaves a null query value out of the URL, so a null season sends no season
     * parameter at all.
     */
    @GET("statistic/GrandPrix/Results")
    suspend fun getResults(
        @Query("gameId") gameId: String,
        @Query("season") season: Int?,
        @Query("lng") lang: String,
    ): ApiResponse<GrandPrixResults>
}

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor.
 */
class GrandPrixSeason(val id: Int = 0, val name: String = "")

/** The finishing order of the Grand Prix [title] in [season]. */
class GrandPrixResults(val season: Int = 0, val title: String = "", val results: List<Result> = emptyList()) {
    class Result(val position: Int = 0, val driver: String = "", val team: String = "", val points: Int = 0)
}

class GrandPrixRepository(
    private val dispatchers: AppDispatchers,
    private val serviceGenerator: ServiceGenerator,
    private val requestParamsDataSource: RequestParamsDataSource,
) {
    /**
     * This is a getter, so a service is requested from the generator on every call rather than
     * kept in a field.
     */
    private val service get() = serviceGenerator.create(GrandPrixService::class)

    suspend fun getSeasons(gameId: String, sportId: Long): List<GrandPrixSeason> = withContext(dispatchers.io()) {
        service.getSeasons(gameId, sportId, requestParamsDataSource.getLanguage()).value()
    }

    suspend fun getResults(gameId: String, season: Int?): GrandPrixResults = withContext(dispatchers.io()) {
        service.getResults(gameId, season, requestParamsDataSource.getLanguage()).value()
    }
}
