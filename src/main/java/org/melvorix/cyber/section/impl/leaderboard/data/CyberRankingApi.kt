package org.melvorix.cyber.section.impl.leaderboard.data

import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** A team's line of a discipline's ranking: its place and points, and how many events it played and won. */
class CyberRankingTeam(val place: Int = 0, val teamId: Long = 0, val name: String = "", val points: Int = 0, val events: Int = 0, val wins: Int = 0)

interface CyberRankingApi {
    @GET("CyberGames/Leaderboard/Ranking")
    suspend fun ranking(@Query("subSportId") subSportId: Long): ApiResponse<List<CyberRankingTeam>>
}

class GetCyberRankingUseCase @Inject constructor(private val serviceGenerator: ServiceGenerator) {
    suspend operator fun invoke(subSportId: Long): List<CyberRankingTeam> =
        serviceGenerator.getService(CyberRankingApi::class).ranking(subSportId).value()
}
