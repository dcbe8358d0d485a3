package org.melvorix.crown_and_anchor.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import org.melvorix.core.data.ChoiceResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** Crown and Anchor on the games server: the stake goes on each suit picked, three dice are rolled. */
interface CrownAndAnchorApi {

    @POST("Games/CrownAndAnchor/Play")
    suspend fun play(@Header("Authorization") token: String, @Body request: CrownAndAnchorRequest): ApiResponse<ChoiceResponse>
}

class CrownAndAnchorRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("suits") val suits: List<Int>,
    @SerializedName("bonusId") val bonusId: Long
)

class CrownAndAnchorRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    /** Stakes [betSum] on each of [suits]; the answer's `drawn` holds the suit of each die. */
    suspend fun play(accountId: Long, betSum: Double, suits: List<Int>, bonusId: Long): ChoiceResponse =
        tokenRefresher.runWithToken { token ->
            serviceGenerator.getService(CrownAndAnchorApi::class).play(token, CrownAndAnchorRequest(accountId, betSum, suits, bonusId)).value()
        }
}
