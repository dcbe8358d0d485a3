/*
 * Declares the West Gold endpoints as Retrofit suspend calls. Each one sends the Authorization
 * token as a header and a request body, and all four answer with the game state wrapped in
 * ApiResponse.
 */
package gs4

import is4.AltBonusRequest
import is4.BaseBonusRequest
import is4.BonusRequest
import is4.WestGoldRequest
import ns4.WestGameState
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's West Gold: the bet, a step, taking the win, the unfinished game. */
interface WestGoldApiService {

    @POST("Games/WestGold/MakeBet")
    suspend fun sendWestGoldRequest(@Header("Authorization") token: String, @Body request: WestGoldRequest): ApiResponse<WestGameState>

    /**
     * Starts the bonus game through PlayBonusGame; the method name follows the request type, not
     * the path.
     */
    @POST("Games/WestGold/PlayBonusGame")
    suspend fun sendBaseBonusRequest(@Header("Authorization") token: String, @Body request: BaseBonusRequest): ApiResponse<WestGameState>

    /**
     * One step of the bonus game in progress.
     */
    @POST("Games/WestGold/MakeBonusStep")
    suspend fun sendBonusRequest(@Header("Authorization") token: String, @Body request: BonusRequest): ApiResponse<WestGameState>

    /**
     * Takes the win through TakeBonus, although the method is named sendAltBonusRequest.
     */
    @POST("Games/WestGold/TakeBonus")
    suspend fun sendAltBonusRequest(@Header("Authorization") token: String, @Body request: AltBonusRequest): ApiResponse<WestGameState>
}
