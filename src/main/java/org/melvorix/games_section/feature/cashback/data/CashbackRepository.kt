/*
 * Reads and pays out the games cashback through Retrofit. Each repository call first gets a token
 * from TokenRefresher, sends it as the Authorization header, and unwraps the response with
 * value(). Both calls return the same CashbackResponse shape.
 */
package org.melvorix.games_section.feature.cashback.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's cashback: a share of what the user lost in the games, paid out on request. */
interface CashbackApi {
    @GET("Games/Cashback")
    suspend fun cashback(@Header("Authorization") token: String): ApiResponse<CashbackResponse>

    @POST("Games/Cashback/PayOut")
    suspend fun payOut(@Header("Authorization") token: String, @Body request: PayOutRequest): ApiResponse<CashbackResponse>
}

/**
 * games holds the ids of the games the cashback counts; CashbackViewModel matches them against
 * each game's id.
 */
class CashbackResponse(
    @SerializedName("percent") val percent: Int,
    @SerializedName("sum") val sum: Double,
    @SerializedName("games") val games: List<Long>
)

class PayOutRequest(@SerializedName("accountId") val accountId: Long)

class CashbackRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    /**
     * A getter, so the service is requested from serviceGenerator on every call instead of being
     * kept.
     */
    private val api get() = serviceGenerator.getService(CashbackApi::class)

    suspend fun cashback(): CashbackResponse = tokenRefresher.runWithToken { api.cashback(it).value() }

    suspend fun payOut(accountId: Long): CashbackResponse = tokenRefresher.runWithToken { api.payOut(it, PayOutRequest(accountId)).value() }
}
