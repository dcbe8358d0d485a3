package org.melvorix.card_war.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import models.CardModel
import org.melvorix.core.data.ApiResponse
import org.melvorix.core.domain.StatusBetEnum
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's Card War: a deal on the chips placed, then war or give up on a tie. */
interface CardWarApi {

    @POST("Games/CardWar/Play")
    suspend fun play(@Header("Authorization") token: String, @Body request: CardWarRequest): ApiResponse<CardWarResponse>

    @POST("Games/CardWar/Action")
    suspend fun action(@Header("Authorization") token: String, @Body request: CardWarActionRequest): ApiResponse<CardWarResponse>

    @GET("Games/CardWar/Active")
    suspend fun active(@Header("Authorization") token: String): ApiResponse<CardWarResponse>
}

class CardWarRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("winSum") val winSum: Double,
    @SerializedName("drawSum") val drawSum: Double,
    @SerializedName("bonusId") val bonusId: Long
)

class CardWarActionRequest(@SerializedName("action") val action: Int)

/** A deal; [war] while the tie waits for the player's war or give up ([status] is set once it is over). */
class CardWarResponse(
    @SerializedName("playerCard") val playerCard: CardModel,
    @SerializedName("dealerCard") val dealerCard: CardModel,
    @SerializedName("war") val war: Boolean,
    @SerializedName("status") val status: StatusBetEnum?,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("winSum") val winSum: Double,
    @SerializedName("newBalance") val newBalance: Double
)

class CardWarRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    private val api get() = serviceGenerator.getService(CardWarApi::class)

    suspend fun play(accountId: Long, winSum: Double, drawSum: Double, bonusId: Long): CardWarResponse =
        tokenRefresher.runWithToken { api.play(it, CardWarRequest(accountId, winSum, drawSum, bonusId)).value() }

    suspend fun action(action: Int): CardWarResponse = tokenRefresher.runWithToken { api.action(it, CardWarActionRequest(action)).value() }

    /** The war waiting for the player's choice; the server refuses when there is none. */
    suspend fun active(): CardWarResponse = tokenRefresher.runWithToken { api.active(it).value() }
}
