/*
 * Wraps the four Sea Battle endpoints of the games API. Each repository call runs inside the token
 * refresher, which passes the token in as the Authorization header, and the response is unwrapped
 * with value().
 */
package org.melvorix.seabattle.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import seabattlemodels.SeaBattleModel

/** The games server's Sea Battle: a bet with the player's fleet opens a battle, shots go one square at a time. */
interface SeaBattleApi {

    @POST("Games/SeaBattle/Play")
    suspend fun play(@Header("Authorization") token: String, @Body request: SeaBattlePlayRequest): ApiResponse<SeaBattleModel>

    @POST("Games/SeaBattle/Shot")
    suspend fun shot(@Header("Authorization") token: String, @Body request: SeaBattleShotRequest): ApiResponse<SeaBattleModel>

    @POST("Games/SeaBattle/Surrender")
    suspend fun surrender(@Header("Authorization") token: String): ApiResponse<SeaBattleModel>

    @GET("Games/SeaBattle/Active")
    suspend fun active(@Header("Authorization") token: String): ApiResponse<SeaBattleModel>
}

/**
 * Ships are nested lists: each ship is a list of squares, and each square is a list of two ints,
 * as randomFleet in the view model builds them.
 */
class SeaBattlePlayRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("bonusId") val bonusId: Long,
    @SerializedName("ships") val ships: List<List<List<Int>>>
)

/**
 * A shot sends only the square; no game id goes with it.
 */
class SeaBattleShotRequest(@SerializedName("x") val x: Int, @SerializedName("y") val y: Int)

class SeaBattleRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    /**
     * This is a getter, so the service is requested from the generator on every call instead of
     * being kept.
     */
    private val api get() = serviceGenerator.getService(SeaBattleApi::class)

    suspend fun play(accountId: Long, betSum: Double, bonusId: Long, ships: List<List<List<Int>>>): SeaBattleModel =
        tokenRefresher.runWithToken { api.play(it, SeaBattlePlayRequest(accountId, betSum, bonusId, ships)).value() }

    suspend fun shot(x: Int, y: Int): SeaBattleModel = tokenRefresher.runWithToken { api.shot(it, SeaBattleShotRequest(x, y)).value() }

    suspend fun surrender(): SeaBattleModel = tokenRefresher.runWithToken { api.surrender(it).value() }

    /** The unfinished game; the server refuses when there is none. */
    suspend fun active(): SeaBattleModel = tokenRefresher.runWithToken { api.active(it).value() }
}
