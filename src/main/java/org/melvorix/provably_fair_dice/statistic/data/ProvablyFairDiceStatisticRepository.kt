/*
 * Fetches the player's provably fair dice rolls. The repository gets a token from TokenRefresher
 * and calls the statistic endpoint with it in the Authorization header. The response's value() is
 * returned as a list of DiceRoll.
 */
package org.melvorix.provably_fair_dice.statistic.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Header

/** The player's provably fair dice rolls on the games server, the latest first. */
interface ProvablyFairDiceStatisticApi {

    @GET("Games/ProvablyFairDice/Statistic")
    suspend fun rolls(@Header("Authorization") token: String): ApiResponse<List<DiceRoll>>
}

/**
 * Each field is read from the JSON key named in its SerializedName.
 */
class DiceRoll(
    @SerializedName("roll") val roll: Int,
    @SerializedName("chance") val chance: Int,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("winSum") val winSum: Double
)

class ProvablyFairDiceStatisticRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    /**
     * runWithToken supplies the token for the call. The service is fetched from ServiceGenerator
     * on each request.
     */
    suspend fun rolls(): List<DiceRoll> =
        tokenRefresher.runWithToken { token -> serviceGenerator.getService(ProvablyFairDiceStatisticApi::class).rolls(token).value() }
}
