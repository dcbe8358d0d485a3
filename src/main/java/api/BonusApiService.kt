/*
 * Suspend POST endpoints under Games/BonusChristmas, each taking the token as the Authorization
 * header and a request body. Each returns BonusGameResponse or an ErrorsCode through ApiResult.
 * getPrizes and makeAction share the BonusGameRequest body, and only playGame takes a
 * BonusGameBetRequest.
 */
package api

import com.melvorix.onexcore.data.errors.ErrorsCode
import models.BonusGameResponse
import org.melvorix.core.data.ApiResult
import requests.BonusGameBetRequest
import requests.BonusGameRequest
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's New Year bonus: the round's prizes, a gift picked, a round bought. */
interface BonusApiService {

    @POST("Games/BonusChristmas/GetPrizes")
    suspend fun getPrizes(@Header("Authorization") token: String, @Body request: BonusGameRequest): ApiResult<BonusGameResponse, ErrorsCode>

    @POST("Games/BonusChristmas/MakeAction")
    suspend fun makeAction(@Header("Authorization") token: String, @Body request: BonusGameRequest): ApiResult<BonusGameResponse, ErrorsCode>

    @POST("Games/BonusChristmas/PlayGame")
    suspend fun playGame(@Header("Authorization") token: String, @Body request: BonusGameBetRequest): ApiResult<BonusGameResponse, ErrorsCode>
}
