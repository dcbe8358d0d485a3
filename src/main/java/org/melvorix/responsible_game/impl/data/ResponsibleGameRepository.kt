package org.melvorix.responsible_game.impl.data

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

/** The responsible-gaming part of the server: the user's limits. */
interface ResponsibleGameApi {

    @GET("Account/Limits")
    suspend fun limit(@Header("Authorization") token: String, @Query("kind") kind: String): ApiResponse<LimitResponse>

    @POST("Account/Limits")
    suspend fun setLimit(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<LimitResponse>
}

/** One limit: its [current] value (0 = none) and the [values] it may take. */
class LimitResponse(val current: Int = 0, val values: List<Int> = emptyList())

class ResponsibleGameRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private val api: ResponsibleGameApi get() = serviceGenerator.getService(ResponsibleGameApi::class)

    suspend fun limit(kind: String): LimitResponse = tokenRefresher.runWithToken { api.limit(it, kind) }.value()

    suspend fun setLimit(kind: String, value: Int): LimitResponse = tokenRefresher.runWithToken {
        api.setLimit(it, JsonObject().apply { addProperty("kind", kind); addProperty("value", value) })
    }.value()
}
