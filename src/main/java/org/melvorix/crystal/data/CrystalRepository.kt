/*
 * Sends the Crystal play request with the account, the stake and the bonus. It then turns the
 * server's answer into the shared GameModel: one Round per returned row, with the sums, the new
 * balance and the status.
 */
package org.melvorix.crystal.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import models.GameInfo
import models.GameModel
import models.Round
import org.melvorix.core.data.ApiResponse
import org.melvorix.core.data.ChoiceRequest
import org.melvorix.core.domain.StatusBetEnum
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** Crystal on the games server: rows of crystals fall while a row pays. */
interface CrystalApi {

    /**
     * The token travels in the Authorization header, supplied by the runWithToken block in the
     * repository.
     */
    @POST("Games/Crystal/Play")
    suspend fun play(@Header("Authorization") token: String, @Body request: ChoiceRequest): ApiResponse<CrystalResponse>
}

/**
 * The server's answer, with its rounds in the order they are returned.
 */
class CrystalResponse(
    @SerializedName("rounds") val rounds: List<RoundResponse>,
    @SerializedName("status") val status: StatusBetEnum,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("winSum") val winSum: Double,
    @SerializedName("newBalance") val newBalance: Double
) {
    /**
     * One row: the crystals shown and the coefficient that row pays.
     */
    class RoundResponse(@SerializedName("crystals") val crystals: List<Int>, @SerializedName("coefficient") val coefficient: Double)
}

class CrystalRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    /**
     * The call runs inside tokenRefresher.runWithToken, which hands the token to the request.
     */
    suspend fun play(accountId: Long, betSum: Double, bonusId: Long): GameModel =
        tokenRefresher.runWithToken { token ->
            serviceGenerator.getService(CrystalApi::class).play(token, ChoiceRequest(accountId, betSum, 0, bonusId)).value().let {
                // Keeps the rounds in the server's order. The sums, the new balance and the status
                // are copied unchanged.
                GameModel(GameInfo(it.rounds.map { round -> Round(round.crystals, round.coefficient) }), it.betSum, it.winSum, it.newBalance, it.status)
            }
        }
}
