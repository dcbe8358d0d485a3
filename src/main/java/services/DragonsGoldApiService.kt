/*
 * Declares Retrofit calls for Dragon's Gold. Each is a suspend POST that sends the caller's token
 * in the Authorization header and a typed request body, and each returns a DragonsGoldResponse
 * wrapped in ApiResponse. The paths show one bet endpoint and three bonus-game endpoints, and all
 * four share that one response type.
 */
package services

import org.melvorix.core.data.ApiResponse
import requests.DragonsGoldBetRequest
import requests.DragonsGoldGameRequest
import requests.DragonsGoldStepRequest
import requests.DragonsGoldTakeRequest
import responses.DragonsGoldResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's Dragon's Gold: the bet, the unfinished game, a step, taking the win. */
interface DragonsGoldApiService {

    @POST("Games/DragonsGold/PlayBonusGame")
    suspend fun createGame(@Header("Authorization") token: String, @Body request: DragonsGoldGameRequest): ApiResponse<DragonsGoldResponse>

    @POST("Games/DragonsGold/MakeBonusStep")
    suspend fun makeStep(@Header("Authorization") token: String, @Body request: DragonsGoldStepRequest): ApiResponse<DragonsGoldResponse>

    @POST("Games/DragonsGold/TakeBonus")
    suspend fun takeMoney(@Header("Authorization") token: String, @Body request: DragonsGoldTakeRequest): ApiResponse<DragonsGoldResponse>

    @POST("Games/DragonsGold/MakeBet")
    suspend fun makeBet(@Header("Authorization") token: String, @Body request: DragonsGoldBetRequest): ApiResponse<DragonsGoldResponse>
}
