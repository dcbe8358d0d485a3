package api

import com.melvorix.onexcore.data.errors.ErrorsCode
import models.BaseBonusRequest
import models.BaseRequest
import models.BonusResponse
import org.melvorix.core.data.ApiResult
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's Satta Matka: the coefficient of each result position, and a played round. */
interface SattaMatkaApiService {

    @POST("Games/SattaMatka/GetRates")
    suspend fun getRates(@Header("Authorization") token: String, @Body request: BaseRequest): ApiResult<List<Double>, ErrorsCode>

    @POST("Games/SattaMatka/Play")
    suspend fun loadBonusInfo(@Header("Authorization") token: String, @Body request: BaseBonusRequest): ApiResult<BonusResponse, ErrorsCode>
}
