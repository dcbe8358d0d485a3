/*
 * Declares the Retrofit endpoints for the betting server's coupon, together with the response
 * classes. Each endpoint is a suspend call that takes the token as the Authorization header and
 * returns an ApiResponse wrapper. Request bodies are loose JsonObjects built by CouponRepository.
 * Every response constructor parameter has a default, so Kotlin also generates a no-argument
 * constructor for each class.
 */
package org.melvorix.betting.core.coupon.data

import com.google.gson.JsonObject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The betting server's coupon: the user's coupon, bets from it, saved and generated coupons. */
interface CouponApi {
    /**
     * Answers the line's events, each with its markets filled.
     */
    @GET("Coupon/Line")
    suspend fun line(@Header("Authorization") token: String): ApiResponse<List<EventResponse>>

    @GET("Coupon/Current")
    suspend fun current(@Header("Authorization") token: String): ApiResponse<CouponResponse>

    @POST("Coupon/Add")
    suspend fun add(@Header("Authorization") token: String, @Body body: JsonObject): ApiResponse<AddResponse>

    /**
     * One endpoint serves several coupon edits, with action filling the path. Example: Remove
     * posts to Coupon/Remove. Each answers the whole updated coupon.
     */
    @POST("Coupon/{action}")
    suspend fun change(
        @Header("Authorization") token: String,
        @retrofit2.http.Path("action") action: String,
        @Body body: JsonObject,
    ): ApiResponse<CouponResponse>

    @POST("Coupon/Save")
    suspend fun save(@Header("Authorization") token: String, @Body body: JsonObject): ApiResponse<SaveResponse>

    @GET("Coupon/GenerateTypes")
    suspend fun generateTypes(@Header("Authorization") token: String): ApiResponse<List<GenerateTypeResponse>>

    @POST("Coupon/Generate")
    suspend fun generate(@Header("Authorization") token: String, @Body body: JsonObject): ApiResponse<CouponResponse>

    /**
     * The body carries sum, accountId, blockId (possibly null), autoCoef, and a coefs array with
     * the coefficient of each coupon game.
     */
    @POST("Coupon/MakeBet")
    suspend fun makeBet(@Header("Authorization") token: String, @Body body: JsonObject): ApiResponse<BetResponse>

    @GET("Coupon/PromoCodes")
    suspend fun promoCodes(@Header("Authorization") token: String): ApiResponse<List<String>>

    /**
     * The body carries the promo code and an approved flag.
     */
    @POST("Coupon/MakeBetPromo")
    suspend fun makePromoBet(@Header("Authorization") token: String, @Body body: JsonObject): ApiResponse<BetResponse>
}

/**
 * One outcome of a line event, with its coefficient and blocked flag.
 */
class MarketResponse(val betId: Long = 0, val name: String = "", val coef: Double = 0.0, val blocked: Boolean = false)

/**
 * Serves two shapes. Line events fill markets, while coupon events fill the single chosen betId,
 * marketName, coef and blockId. Fields a shape does not use keep their defaults.
 */
class EventResponse(
    val gameId: Long = 0, val sportId: Long = 0, val champ: String = "", val teamOne: String = "", val teamTwo: String = "",
    val start: Long = 0, val markets: List<MarketResponse>? = null,
    val betId: Long = 0, val marketName: String = "", val coef: Double = 0.0, val blocked: Boolean = false, val blockId: Int = 0,
)

/**
 * type and types hold coupon type names that the repository converts with CouponTypeModel.valueOf,
 * which throws on an unknown name.
 */
class CouponResponse(
    val type: String = "SINGLE", val types: List<String> = emptyList(), val events: List<EventResponse> = emptyList(),
    val totalCoef: Double = 0.0, val stakes: Int = 1, val minBet: Double = 0.0, val maxBet: Double = 0.0, val maxEvents: Int = 0,
    val bonusPercent: Double = 0.0, val possibleWin: Double = 0.0,
)

/**
 * The repository reads result as ADDED, REPLACED, DELETED, EXISTS or MAX_LIMIT, and coupon holds
 * the coupon after the add.
 */
class AddResponse(val result: String = "", val maxCount: Int = 0, val coupon: CouponResponse = CouponResponse())

/**
 * code is what load later sends to bring this coupon back.
 */
class SaveResponse(val code: String = "")

class GenerateTypeResponse(val id: Int = 0, val name: String = "")

/**
 * betId is a String here. auto makes the repository report AUTO mode.
 */
class BetResponse(
    val betId: String = "", val type: String = "SINGLE", val coef: Double = 0.0, val sum: Double = 0.0, val possibleWin: Double = 0.0,
    val balance: Double = 0.0, val accountId: Long = 0, val currency: String = "", val auto: Boolean = false,
)
