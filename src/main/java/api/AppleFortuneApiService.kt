/*
 * Suspend POST endpoints of one game on the games server. Every call takes the token as the
 * Authorization header and the request as the body. All four return the same
 * AppleFortuneBonusResponse, or an ErrorsCode through ApiResult. Callers therefore read one
 * response shape at every step of the game.
 */
package api

import com.melvorix.onexcore.data.errors.ErrorsCode
import org.melvorix.core.data.ApiResult
import request.AppleFortuneBetRequest
import request.AppleFortuneBonusStepRequest
import request.AppleFortunePlayBonusRequest
import request.AppleFortuneTakeBonusRequest
import response.AppleFortuneBonusResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's Apple of Fortune: the bet, a step up the rows, taking the win, the unfinished game. */
interface AppleFortuneApiService {

    /**
     * The token is a parameter of each method, so the caller supplies it on every request.
     */
    @POST("Games/AppleFortune/MakeBet")
    suspend fun makeBet(
        @Header("Authorization") token: String, @Body request: AppleFortuneBetRequest
    ): ApiResult<AppleFortuneBonusResponse, ErrorsCode>

    @POST("Games/AppleFortune/TakeBonus")
    suspend fun takeBonus(
        @Header("Authorization") token: String, @Body request: AppleFortuneTakeBonusRequest
    ): ApiResult<AppleFortuneBonusResponse, ErrorsCode>

    @POST("Games/AppleFortune/MakeBonusStep")
    suspend fun makeBonusStep(
        @Header("Authorization") token: String, @Body request: AppleFortuneBonusStepRequest
    ): ApiResult<AppleFortuneBonusResponse, ErrorsCode>

    @POST("Games/AppleFortune/PlayBonusGame")
    suspend fun playBonusGame(
        @Header("Authorization") token: String, @Body request: AppleFortunePlayBonusRequest
    ): ApiResult<AppleFortuneBonusResponse, ErrorsCode>
}
