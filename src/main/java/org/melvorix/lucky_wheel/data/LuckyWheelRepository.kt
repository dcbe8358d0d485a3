/*
 * Talks to the games server's Lucky Wheel through Retrofit. state reads the wheel and spin sends a
 * spin; both are POSTs that carry the token from TokenRefresher.runWithToken in the Authorization
 * header. Both return a LuckyWheelResponse with the landed sectors, sums, status, new balance, the
 * held and newly won free-spin prizes, and the seconds to the next free spin. The repository
 * fetches the service on each call and unwraps each ApiResponse with value().
 */
package org.melvorix.lucky_wheel.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import org.melvorix.core.domain.StatusBetEnum
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's Lucky Wheel: the player's free spins and the time to the daily one; a spin. */
interface LuckyWheelApi {

    @POST("Games/LuckyWheel/GetState")
    suspend fun state(@Header("Authorization") token: String, @Body request: Map<String, String>): ApiResponse<LuckyWheelResponse>

    @POST("Games/LuckyWheel/Spin")
    suspend fun spin(@Header("Authorization") token: String, @Body request: LuckyWheelSpinRequest): ApiResponse<LuckyWheelResponse>
}

/** No [prizeIds]: a spin for [betSum]; otherwise those free spins. */
class LuckyWheelSpinRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("bonusId") val bonusId: Long,
    @SerializedName("prizeIds") val prizeIds: List<Long>
)

/**
 * One free spin the player holds. Its id is what a spin lists in prizeIds, betSum is its stake,
 * and daily marks the daily one.
 */
class LuckyWheelPrizeResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("daily") val daily: Boolean
)

/**
 * wonPrizeIds lists the prizes won by this spin, and prizes lists every prize held after it.
 */
class LuckyWheelResponse(
    @SerializedName("sectors") val sectors: List<Int>,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("winSum") val winSum: Double,
    @SerializedName("status") val status: StatusBetEnum,
    @SerializedName("newBalance") val newBalance: Double,
    @SerializedName("prizes") val prizes: List<LuckyWheelPrizeResponse>,
    @SerializedName("wonPrizeIds") val wonPrizeIds: List<Long>,
    @SerializedName("secondsToFreeSpin") val secondsToFreeSpin: Long
)

class LuckyWheelRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    private val api get() = serviceGenerator.getService(LuckyWheelApi::class)

    suspend fun state(): LuckyWheelResponse = tokenRefresher.runWithToken { token -> api.state(token, emptyMap()).value() }

    suspend fun spin(accountId: Long, betSum: Double, bonusId: Long, prizeIds: List<Long>): LuckyWheelResponse =
        tokenRefresher.runWithToken { token -> api.spin(token, LuckyWheelSpinRequest(accountId, betSum, bonusId, prizeIds)).value() }
}
