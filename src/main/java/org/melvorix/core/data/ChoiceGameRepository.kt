package org.melvorix.core.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.games_section.api.models.GameBonus
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** The games server's one-round games: the player may pick one option, the server draws its own (one, or one per reel). */
interface ChoiceGameApi {

    @POST("Games/{game}/Play")
    suspend fun play(
        @Header("Authorization") token: String,
        @Path("game") game: String,
        @Body request: ChoiceRequest
    ): ApiResponse<ChoiceResponse>
}

/** The bet that starts a multi-step game: the account, the stake and the bonus it plays on. */
class GamePlayRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("bonusId") val bonusId: Long
)

class ChoiceRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("choice") val choice: Int,
    @SerializedName("bonusId") val bonusId: Long
)

class ChoiceResponse(
    @SerializedName("drawn") val drawn: List<Int>,
    @SerializedName("status") val status: StatusBetEnum,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("winSum") val winSum: Double,
    @SerializedName("newBalance") val newBalance: Double
)

class ChoiceGameRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    suspend fun play(game: String, accountId: Long, betSum: Double, choice: Int, bonusId: Long): ChoiceResponse =
        tokenRefresher.runWithToken { token ->
            serviceGenerator.getService(ChoiceGameApi::class).play(token, game, ChoiceRequest(accountId, betSum, choice, bonusId)).value()
        }
}

/** A game's own one-round call to the server, in place of [ChoiceGameRepository.play]. */
typealias ChoiceRound = suspend (accountId: Long, betSum: Double, choice: Int, bonus: GameBonus) -> ChoiceResponse
