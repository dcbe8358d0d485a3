package org.melvorix.promo.impl.promocodes.data

import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** A promo code the account holds: the code, what it gives and its state (active, used, expired). */
class PromoCodeItemResponse(val code: String = "", val name: String = "", val status: String = "", val date: String = "")

/** A shop item: what it gives and its price in bonus points. */
class PromoShopItemResponse(
    val id: Long = 0,
    val categoryId: Long = 0,
    val name: String = "",
    val description: String = "",
    val price: Int = 0,
)

/** A shop category with its items. */
class PromoShopCategoryResponse(val id: Long = 0, val name: String = "", val items: List<PromoShopItemResponse> = emptyList())

/** A purchase: the promo code it gave and the points left. */
class PromoShopBuyResponse(val code: String = "", val points: Int = 0)

/** The promo codes and promo shop part of the server. */
interface PromoShopApi {

    @GET("PromoShop/Codes")
    suspend fun codes(@Header("Authorization") token: String): ApiResponse<List<PromoCodeItemResponse>>

    @GET("PromoShop/Points")
    suspend fun points(@Header("Authorization") token: String): ApiResponse<Int>

    @GET("PromoShop/Categories")
    suspend fun categories(@Header("Authorization") token: String, @Query("categoryId") categoryId: Long?): ApiResponse<List<PromoShopCategoryResponse>>

    @POST("PromoShop/Buy")
    suspend fun buy(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<PromoShopBuyResponse>
}

/** The signed-in account's promo codes, bonus points and the shop, asked of the server each time. */
class PromoShopRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private val api: PromoShopApi get() = serviceGenerator.getService(PromoShopApi::class)

    suspend fun codes(): List<PromoCodeItemResponse> = tokenRefresher.runWithToken { api.codes(it) }.value()

    suspend fun points(): Int = tokenRefresher.runWithToken { api.points(it) }.value()

    /** All categories, or only [categoryId]'s. */
    suspend fun categories(categoryId: Long? = null): List<PromoShopCategoryResponse> =
        tokenRefresher.runWithToken { api.categories(it, categoryId) }.value()

    suspend fun item(id: Long): PromoShopItemResponse? = categories().flatMap { it.items }.firstOrNull { it.id == id }

    suspend fun buy(itemId: Long): PromoShopBuyResponse =
        tokenRefresher.runWithToken { api.buy(it, JsonObject().apply { addProperty("itemId", itemId) }) }.value()
}
