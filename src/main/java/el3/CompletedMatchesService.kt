package el3

import gl3.CompletedMatchesResponse
import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's completed matches of the teams of a game. */
interface CompletedMatchesService {
    @GET("statisticGame/CompletedMatches")
    suspend fun getCompletedMatches(
        @Query("gameId") gameId: String,
        @Query("lng") lang: String,
        @Query("ref") ref: Int,
        @Query("fcountry") countryId: Int,
    ): ApiResponse<CompletedMatchesResponse>
}
