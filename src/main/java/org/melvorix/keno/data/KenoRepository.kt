/*
 * Defines the Keno endpoints and a repository that calls them. The token comes from
 * TokenRefresher.runWithToken, and each ApiResponse is unwrapped with value().
 */
package org.melvorix.keno.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import org.melvorix.core.domain.StatusBetEnum
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** Keno on the games server: the payout table, and a round on the numbers picked. */
interface KenoApi {

    @GET("Games/Keno/Coefficients")
    suspend fun coefficients(@Header("Authorization") token: String): ApiResponse<List<List<Double>>>

    @POST("Games/Keno/Play")
    suspend fun play(@Header("Authorization") token: String, @Body request: KenoRequest): ApiResponse<KenoRound>
}

class KenoRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("bonusId") val bonusId: Long,
    @SerializedName("numbers") val numbers: List<Int>
)

/** The 20 numbers [drawn], how many of the picked ones were [guessed], and the bet settled. */
class KenoRound(
    @SerializedName("drawn") val drawn: List<Int>,
    @SerializedName("guessed") val guessed: Int,
    @SerializedName("status") val status: StatusBetEnum,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("winSum") val winSum: Double,
    @SerializedName("newBalance") val newBalance: Double
)

/**
 * The service is fetched on each call, and callers never pass a token.
 */
class KenoRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    suspend fun coefficients(): List<List<Double>> =
        tokenRefresher.runWithToken { token -> serviceGenerator.getService(KenoApi::class).coefficients(token).value() }

    suspend fun play(accountId: Long, betSum: Double, bonusId: Long, numbers: List<Int>): KenoRound =
        tokenRefresher.runWithToken { token ->
            serviceGenerator.getService(KenoApi::class).play(token, KenoRequest(accountId, betSum, bonusId, numbers)).value()
        }
}
