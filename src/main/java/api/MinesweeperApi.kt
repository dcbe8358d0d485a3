/*
 * Suspend POST endpoints that return ApiResponse<MinesweeperResponse> rather than an ApiResult
 * with an error code. The numbers in the method names follow the request types: First sends
 * BonusRequest to MakeBet, Second sends BonusRequestOne to MakeBonusStep, Third sends
 * BonusRequestTwo to TakeBonus, and Fourth sends BonusRequestThree to PlayBonusGame. Each call
 * carries the token as its Authorization header.
 */
package api

import org.melvorix.core.data.ApiResponse
import request.BonusRequest
import request.BonusRequestOne
import request.BonusRequestThree
import request.BonusRequestTwo
import response.MinesweeperResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's Minesweeper: the bet, a step, taking the win, the unfinished game (in that order). */
interface MinesweeperApi {

    @POST("Games/Minesweeper/MakeBet")
    suspend fun requestFirstBonus(@Header("Authorization") token: String, @Body request: BonusRequest): ApiResponse<MinesweeperResponse>

    @POST("Games/Minesweeper/MakeBonusStep")
    suspend fun requestSecondBonus(@Header("Authorization") token: String, @Body request: BonusRequestOne): ApiResponse<MinesweeperResponse>

    @POST("Games/Minesweeper/TakeBonus")
    suspend fun requestThirdBonus(@Header("Authorization") token: String, @Body request: BonusRequestTwo): ApiResponse<MinesweeperResponse>

    @POST("Games/Minesweeper/PlayBonusGame")
    suspend fun requestFourthBonus(@Header("Authorization") token: String, @Body request: BonusRequestThree): ApiResponse<MinesweeperResponse>
}
