/*
 * Sends a Spin and Win round to the server. [SpinAndWinRepository.play] gets a token from the
 * [TokenRefresher] and puts it in the Authorization header. It then posts the account, the bet
 * list and the bonus id, and returns the unwrapped choice response.
 */
package org.melvorix.spin_and_win.data

import bets.BetItem
import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import org.melvorix.core.data.ApiResponse
import org.melvorix.core.data.ChoiceResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** Spin and Win on the games server: one spin settles every bet of the list. */
interface SpinAndWinApi {

    @POST("Games/SpinAndWin/Play")
    suspend fun play(@Header("Authorization") token: String, @Body request: SpinAndWinRequest): ApiResponse<ChoiceResponse>
}

/**
 * Serialized as the request body, with the bets sent as given and in their order.
 */
class SpinAndWinRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("bets") val bets: List<BetItem>,
    @SerializedName("bonusId") val bonusId: Long
)

class SpinAndWinRepository(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    suspend fun play(accountId: Long, bets: List<BetItem>, bonusId: Long): ChoiceResponse =
        tokenRefresher.runWithToken { token ->
            serviceGenerator.getService(SpinAndWinApi::class).play(token, SpinAndWinRequest(accountId, bets, bonusId)).value()
        }
}
