package org.melvorix.feature.teamgames.impl.data

import id.ServiceGenerator
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.melvorix.core.data.ApiResponse
import org.melvorix.popular.impl.data.PopularEvent
import retrofit2.http.GET
import retrofit2.http.Query
import sportgames.SportGameItem
import teamgamesdi.TeamGamesScope

/** A team's games in the line or live, for the user and their country. */
interface TeamGamesApi {
    @GET("TeamGames/Games")
    suspend fun games(
        @Query("teamId") teamId: Long,
        @Query("live") live: Boolean,
        @Query("userId") userId: Long,
        @Query("country") countryId: Int,
    ): ApiResponse<List<PopularEvent>>
}

/** The screen's last answer for the live and for the line games, kept while the screen lives. */
@TeamGamesScope
class TeamGamesRepository @Inject constructor(private val serviceGenerator: ServiceGenerator) {

    private val live = MutableStateFlow<List<SportGameItem>>(emptyList())
    private val line = MutableStateFlow<List<SportGameItem>>(emptyList())

    private fun cache(live: Boolean) = if (live) this.live else line

    suspend fun fetch(live: Boolean, teamId: Long, userId: Long, countryId: Int) {
        cache(live).value = serviceGenerator.getService(TeamGamesApi::class).games(teamId, live, userId, countryId).value().map(::SportGameItem)
    }

    fun games(live: Boolean): Flow<List<SportGameItem>> = cache(live)

    fun isEmpty(live: Boolean): Boolean = cache(live).value.isEmpty()
}
