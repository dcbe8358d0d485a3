package org.melvorix.bonuses.impl.data

import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** A bonus the user holds: its name, amount and how much of its wager is still to be played. */
class BonusResponse(
    val id: Long = 0,
    val name: String = "",
    val amount: Double = 0.0,
    val currency: String = "",
    val wagerLeft: Double = 0.0,
)

/** The bonuses part of the server. */
interface BonusesApi {

    @GET("Bonuses/List")
    suspend fun bonuses(@Header("Authorization") token: String): ApiResponse<List<BonusResponse>>

    @POST("Bonuses/Refuse")
    suspend fun refuse(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<Boolean>
}

/** The signed-in user's bonuses on the server. */
class BonusesRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private val api: BonusesApi get() = serviceGenerator.getService(BonusesApi::class)

    suspend fun bonuses(): List<BonusResponse> = tokenRefresher.runWithToken { api.bonuses(it) }.value()

    suspend fun refuse(id: Long) {
        tokenRefresher.runWithToken { api.refuse(it, JsonObject().apply { addProperty("id", id) }) }.value()
    }
}
