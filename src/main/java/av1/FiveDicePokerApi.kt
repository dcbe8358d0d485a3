package av1

import cv1.BonusBetRequest
import cv1.ChoiceRequest
import dv1.GameResponse
import is0.GameRequest
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** Five Dice Poker on the games server: the bet, the first roll, the re-roll of the dice not kept. */
interface FiveDicePokerApi {

    @POST("Games/FiveDicePoker/MakeBet")
    suspend fun makeBonusBet(@Header("Authorization") token: String, @Body bonusBetRequest: BonusBetRequest): ApiResponse<GameResponse>

    @POST("Games/FiveDicePoker/Start")
    suspend fun startGame(@Header("Authorization") token: String, @Body gameRequest: GameRequest): ApiResponse<GameResponse>

    @POST("Games/FiveDicePoker/MakeChoice")
    suspend fun makeChoice(@Header("Authorization") token: String, @Body choiceRequest: ChoiceRequest): ApiResponse<GameResponse>
}
