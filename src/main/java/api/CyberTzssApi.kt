package api

import com.melvorix.onexcore.data.errors.ErrorsCode
import org.melvorix.core.data.ApiResult
import requests.GameRequest
import responses.GameResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's Cyber TZSS: one round on the position the player calls. */
interface CyberTzssApi {

    @POST("Games/CyberTzss/ApplyGame")
    suspend fun applyGame(@Header("Authorization") auth: String, @Body request: GameRequest): ApiResult<GameResponse, ErrorsCode>
}
