/*
 * Fetches a stage's standings from the server and turns the nullable wire shape into non-null
 * models. StageTableRepository builds StageTableService through ServiceGenerator and sends the
 * game and sport ids together with the language, ref and country from RequestParamsDataSource. It
 * then maps StageTableResponse into StageTable, StageGroup and StageRow, filling in every missing
 * value.
 */
package org.melvorix.statistic.stage.impl.stagetable.data

import id.ServiceGenerator
import kotlinx.coroutines.withContext
import org.melvorix.core.data.ApiResponse
import qd.AppDispatchers
import requestparams.RequestParamsDataSource
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's standings of the stage a game is played in. */
interface StageTableService {
    @GET("statisticGame/Stage/Table")
    suspend fun getStageTable(
        @Query("gameId") gameId: Long,
        @Query("sportId") sportId: Long,
        @Query("lng") lang: String,
        @Query("ref") ref: Int,
        @Query("fcountry") countryId: Int,
    ): ApiResponse<StageTableResponse>
}

/**
 * The wire shape, where every field may be missing; the repository supplies the fallbacks.
 */
class StageTableResponse(val columns: List<String>? = null, val groups: List<Group>? = null) {
    class Group(val title: String? = null, val rows: List<Row>? = null)
    class Row(val team: String? = null, val values: List<String>? = null)
}

/** The standings: the [columns]' titles and each group's teams with their values in those columns. */
data class StageTable(val columns: List<String>, val groups: List<StageGroup>)

data class StageGroup(val title: String, val rows: List<StageRow>)

data class StageRow(val team: String, val values: List<String>)

/** Loads the standings on the io() dispatcher; a row without its team is left out. */
class StageTableRepository(
    private val dispatchers: AppDispatchers,
    private val serviceGenerator: ServiceGenerator,
    private val requestParamsDataSource: RequestParamsDataSource,
) {
    suspend fun getStageTable(gameId: Long, sportId: Long): StageTable = withContext(dispatchers.io()) {
        // The service is created on each call, and the language, ref and country are read again
        // each time.
        val response = serviceGenerator.create(StageTableService::class).getStageTable(
            gameId = gameId,
            sportId = sportId,
            lang = requestParamsDataSource.getLanguage(),
            ref = requestParamsDataSource.getRefId(),
            countryId = requestParamsDataSource.getCountryId(),
        ).value()
        // Missing columns or groups become empty lists and a missing group title becomes the empty
        // string. Example: a group {title: null, rows: [{team: "A"}, {team: null}]} becomes
        // StageGroup("", [StageRow("A", [])]).
        StageTable(
            columns = response?.columns.orEmpty(),
            groups = response?.groups.orEmpty().map { group ->
                StageGroup(group.title.orEmpty(), group.rows.orEmpty().mapNotNull { row ->
                    StageRow(row.team ?: return@mapNotNull null, row.values.orEmpty())
                })
            },
        )
    }
}
