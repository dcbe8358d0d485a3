package gamesmaniaapi

import gamesmaniamodels.DownloadVideoBackgroundEvent
import gamesmaniamodels.GameInfo
import gamesmaniamodels.PostGameRequest
import gamesmaniamodels.PostResponse
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's Games Mania: the player's board, and a roll of the dice for a bet. */
interface GamesManiaApi {

    @POST("Games/GamesMania/GetGames")
    suspend fun getGames(@Header("Authorization") token: String, @Body request: DownloadVideoBackgroundEvent): ApiResponse<List<GameInfo>>

    @POST("Games/GamesMania/Play")
    suspend fun postGame(@Header("Authorization") token: String, @Body request: PostGameRequest): ApiResponse<PostResponse>
}
