/*
 * Wraps the games server's Pandora slots calls for the view model. Each repository call goes
 * through tokenRefresher.runWithToken, which hands the token on as the Authorization header. Each
 * call returns what value() yields from the ApiResponse. The Retrofit service is fetched from
 * serviceGenerator on every use of api rather than kept. makeBet sends a PandoraSlotsBetRequest.
 * makeAction sends a one-key map holding the box index. getCoins and getActiveGame send an empty
 * map, which Gson writes as an empty JSON object.
 */
package org.melvorix.pandoraslots.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.pandoraslots.presentation.game.PandoraSlotsCombination
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's Pandora slots: the coins a line takes, a spin, the bonus game's box, the unfinished game. */
interface PandoraSlotsApi {

    /**
     * Its reply gives the coin steps and the line limit that the view model loads before anything
     * else.
     */
    @POST("Games/PandoraSlots/GetCoins")
    suspend fun getCoins(@Header("Authorization") token: String, @Body request: Map<String, String>): ApiResponse<PandoraSlotsCoinsResponse>

    @POST("Games/PandoraSlots/MakeBet")
    suspend fun makeBet(@Header("Authorization") token: String, @Body request: PandoraSlotsBetRequest): ApiResponse<PandoraSlotsResponse>

    /**
     * The body is {"box": index}, and the index counts from 0 the way the fragment's buttons pass
     * it.
     */
    @POST("Games/PandoraSlots/MakeAction")
    suspend fun makeAction(@Header("Authorization") token: String, @Body request: Map<String, Int>): ApiResponse<PandoraSlotsResponse>

    /**
     * The view model does nothing with a reply whose finished flag is true.
     */
    @POST("Games/PandoraSlots/GetActiveGame")
    suspend fun getActiveGame(@Header("Authorization") token: String, @Body request: Map<String, String>): ApiResponse<PandoraSlotsResponse>
}

/** [betSum] is the coin's value; the spin costs it [lines] x [coins] times. */
class PandoraSlotsBetRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("bonusId") val bonusId: Long,
    @SerializedName("lines") val lines: Int,
    @SerializedName("coins") val coins: Int
)

/**
 * The view model uses coins as the steps the coins-per-line control moves through, and lines as
 * the highest line count the player may choose.
 */
class PandoraSlotsCoinsResponse(
    @SerializedName("coins") val coins: List<Int>,
    @SerializedName("lines") val lines: Int
)

/**
 * One round as the server reports it. reels is indexed by reel and then by row, and each value is
 * a symbol index into the fragment's symbol list. betSum is the whole stake: the view model
 * divides it by lines x coins to get the coin value, so 30 / (3 x 2) gives 5.0. boxCoins, opened
 * and bonusCoins describe the bonus game once a box has been opened.
 */
class PandoraSlotsResponse(
    @SerializedName("reels") val reels: List<List<Int>>,
    @SerializedName("combinations") val combinations: List<PandoraSlotsCombination>,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("lines") val lines: Int,
    @SerializedName("coins") val coins: Int,
    @SerializedName("winSum") val winSum: Double,
    @SerializedName("bonusGame") val bonusGame: Boolean,
    @SerializedName("boxCoins") val boxCoins: List<Int>,
    @SerializedName("opened") val opened: Int,
    @SerializedName("bonusCoins") val bonusCoins: Int,
    @SerializedName("finished") val finished: Boolean,
    @SerializedName("status") val status: StatusBetEnum,
    @SerializedName("newBalance") val newBalance: Double
)

class PandoraSlotsRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    /**
     * This is a getter, so getService runs on every call.
     */
    private val api get() = serviceGenerator.getService(PandoraSlotsApi::class)

    /**
     * runWithToken passes the token in as it, and the lambda's result is what the function
     * returns.
     */
    suspend fun getCoins(): PandoraSlotsCoinsResponse = tokenRefresher.runWithToken { api.getCoins(it, emptyMap()).value() }

    /**
     * The arguments are copied into the request in its declared order. The view model passes the
     * coin value as betSum and the interactor's current bonus id.
     */
    suspend fun makeBet(accountId: Long, betSum: Double, bonusId: Long, lines: Int, coins: Int): PandoraSlotsResponse =
        tokenRefresher.runWithToken { api.makeBet(it, PandoraSlotsBetRequest(accountId, betSum, bonusId, lines, coins)).value() }

    /** Opens [box] of the bonus game. */
    suspend fun makeAction(box: Int): PandoraSlotsResponse = tokenRefresher.runWithToken { api.makeAction(it, mapOf("box" to box)).value() }

    suspend fun getActiveGame(): PandoraSlotsResponse = tokenRefresher.runWithToken { api.getActiveGame(it, emptyMap()).value() }
}
