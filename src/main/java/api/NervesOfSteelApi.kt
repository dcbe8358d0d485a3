package api

import org.melvorix.core.data.ApiResponse
import org.melvorix.core.domain.StepGame
import requests.ActionRequest
import requests.BetRequest
import requests.CellSelectionRequest
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's Nerves of Steel: the bet, a cell of the field, the unfinished game (an action), taking the win (a choice). */
interface NervesOfSteelApi {

    @POST("Games/NervesOfSteel/PlayBonusGame")
    suspend fun sendAction(@Header("Authorization") token: String, @Body request: ActionRequest): ApiResponse<StepGame>

    @POST("Games/NervesOfSteel/TakeBonus")
    suspend fun sendChoice(@Header("Authorization") token: String, @Body request: ActionRequest): ApiResponse<StepGame>

    @POST("Games/NervesOfSteel/MakeBonusStep")
    suspend fun sendCellSelection(@Header("Authorization") token: String, @Body request: CellSelectionRequest): ApiResponse<StepGame>

    @POST("Games/NervesOfSteel/MakeBet")
    suspend fun sendBet(@Header("Authorization") token: String, @Body request: BetRequest): ApiResponse<StepGame>
}
