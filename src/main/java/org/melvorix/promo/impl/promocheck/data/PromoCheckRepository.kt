package org.melvorix.promo.impl.promocheck.data

import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** One thing a promo code gives: what it is and its state (e.g. "Active", "Used"). */
class PromoCodeResponse(val code: String = "", val description: String = "", val status: String = "")

/** The promo-code part of the server. */
interface PromoCheckApi {

    @POST("PromoCode/Check")
    suspend fun check(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<List<PromoCodeResponse>>
}

/** Checks promo codes on the server; [check] gives what the code gives (empty: no such code). */
class PromoCheckRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private val api: PromoCheckApi get() = serviceGenerator.getService(PromoCheckApi::class)

    /** [source] names the screen the check came from. */
    suspend fun check(code: String, source: String): List<PromoCodeResponse> = tokenRefresher.runWithToken {
        api.check(it, JsonObject().apply { addProperty("code", code); addProperty("source", source) })
    }.value()
}
