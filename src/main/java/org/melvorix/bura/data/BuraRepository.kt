package org.melvorix.bura.data

import card.Card
import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import org.melvorix.core.data.GamePlayRequest
import org.melvorix.core.domain.StatusBetEnum
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's Bura against its bot: the bet deals, each action plays cards or opens the player's tricks. */
interface BuraApi {

    @POST("Games/Bura/Play")
    suspend fun play(@Header("Authorization") token: String, @Body request: GamePlayRequest): ApiResponse<BuraGame>

    @POST("Games/Bura/MakeAction")
    suspend fun makeAction(@Header("Authorization") token: String, @Body request: BuraActionRequest): ApiResponse<BuraGame>

    @POST("Games/Bura/Surrender")
    suspend fun surrender(@Header("Authorization") token: String): ApiResponse<BuraGame>

    @GET("Games/Bura/Active")
    suspend fun active(@Header("Authorization") token: String): ApiResponse<BuraGame>
}

class BuraActionRequest(
    @SerializedName("openCards") val openCards: Boolean,
    @SerializedName("cards") val cards: List<Card>
)

/**
 * The table after a request: the trump card, the deck left, the player's cards, the bot's count and the cards it
 * led (to be answered), the last trick, both taken points; when no longer [active], the [status] and the [sum] paid.
 */
data class BuraGame(
    val id: Long,
    val active: Boolean,
    val status: StatusBetEnum,
    val betSum: Double,
    val sum: Double,
    val trump: Card,
    val deck: Int,
    val playerCards: List<Card>,
    val botCards: Int,
    val table: List<Card>,
    val lastPlayer: List<Card>,
    val lastBot: List<Card>,
    val lastTakenByPlayer: Boolean,
    val playerPoints: Int,
    val botPoints: Int,
    val newBalance: Double
)

class BuraRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    private val api get() = serviceGenerator.getService(BuraApi::class)

    suspend fun play(accountId: Long, betSum: Double, bonusId: Long): BuraGame =
        tokenRefresher.runWithToken { api.play(it, GamePlayRequest(accountId, betSum, bonusId)).value() }

    suspend fun makeAction(openCards: Boolean, cards: List<Card>): BuraGame =
        tokenRefresher.runWithToken { api.makeAction(it, BuraActionRequest(openCards, cards)).value() }

    suspend fun surrender(): BuraGame = tokenRefresher.runWithToken { api.surrender(it).value() }

    /** The unfinished game; the server refuses when there is none. */
    suspend fun active(): BuraGame = tokenRefresher.runWithToken { api.active(it).value() }
}
