/*
 * Fetches the event's top players from the server on the IO dispatcher and turns the nullable
 * response into plain models. [getTopPlayers] builds the service and requests it with the event id
 * and the language from [RequestParamsDataSource]. It then unwraps the response and maps both
 * lists. Missing lists become empty and missing fields get defaults, so callers of the repository
 * never see nulls.
 */
package org.melvorix.special_event.impl.statistic.data

import com.google.gson.annotations.SerializedName
import id.ServiceGenerator
import javax.inject.Inject
import kotlinx.coroutines.withContext
import org.melvorix.core.data.ApiResponse
import qd.AppDispatchers
import requestparams.RequestParamsDataSource
import retrofit2.http.GET
import retrofit2.http.Query

/** The event's best forecasters: the players' community and the experts, best first. */
class TopPlayersRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val dispatchers: AppDispatchers,
    private val requestParams: RequestParamsDataSource,
) {
    suspend fun getTopPlayers(eventId: Int): TopPlayers = withContext(dispatchers.io) {
        val response = serviceGenerator.create(TopPlayersService::class)
            .fetchTopPlayers(eventId, requestParams.getLanguage())
            .extractValue()
        // Each list keeps the server's order. A missing list, for example experts being null,
        // yields an empty list and not a failure.
        TopPlayers(response.community.orEmpty().map { it.toModel() }, response.experts.orEmpty().map { it.toModel() })
    }

    /**
     * A null name becomes an empty string and null points become 0.
     */
    private fun TopPlayerResponse.toModel() = TopPlayer(name.orEmpty(), points ?: 0)
}

class TopPlayers(val community: List<TopPlayer>, val experts: List<TopPlayer>)

data class TopPlayer(val name: String, val points: Int)

interface TopPlayersService {

    @GET("SpecialEvent/TopPlayers")
    suspend fun fetchTopPlayers(
        @Query("eventId") eventId: Int,
        @Query("lng") language: String,
    ): ApiResponse<TopPlayersResponse>
}

class TopPlayersResponse(
    @SerializedName("community") val community: List<TopPlayerResponse>? = null,
    @SerializedName("experts") val experts: List<TopPlayerResponse>? = null,
)

class TopPlayerResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("points") val points: Int? = null,
)
