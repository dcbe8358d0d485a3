/*
 * Wraps the authenticator endpoints. Each call runs inside the token refresher, which supplies the
 * Authorization token, and then reads value() from the ApiResponse. Confirm, reject and report
 * each post the request id in one JSON body and ignore the returned Boolean.
 */
package org.melvorix.authenticator.data

import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import di.componentDependencies
import id.ServiceGenerator
import lh.SecurityDependencies
import models.AuthenticatorInfo
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The signed-in user's authenticator requests on the server and the answers to them. */
class AuthenticatorRepository(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    /**
     * A getter, so each request asks serviceGenerator for the service again instead of keeping
     * one.
     */
    private val api: AuthenticatorApi get() = serviceGenerator.getService(AuthenticatorApi::class)

    /**
     * Returns the list as the response holds it, with no filtering or sorting here.
     */
    suspend fun notifications(): List<AuthenticatorInfo> = tokenRefresher.runWithToken { api.notifications(it) }.value()

    suspend fun confirm(id: String) {
        tokenRefresher.runWithToken { api.confirm(it, id(id)) }.value()
    }

    suspend fun reject(id: String) {
        tokenRefresher.runWithToken { api.reject(it, id(id)) }.value()
    }

    /** Reports the request to the help service: it is rejected and the authenticator turned off. */
    suspend fun report(id: String) {
        tokenRefresher.runWithToken { api.report(it, id(id)) }.value()
    }

    /**
     * Builds the shared request body; for example, id "a1" gives {"id":"a1"}.
     */
    private fun id(id: String) = JsonObject().apply { addProperty("id", id) }
}

/**
 * Retrofit interface: each call sends the token as the Authorization header, and the three POST
 * calls share one body shape.
 */
interface AuthenticatorApi {

    @GET("Authenticator/Notifications")
    suspend fun notifications(@Header("Authorization") token: String): ApiResponse<List<AuthenticatorInfo>>

    @POST("Authenticator/Confirm")
    suspend fun confirm(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<Boolean>

    @POST("Authenticator/Reject")
    suspend fun reject(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<Boolean>

    @POST("Authenticator/Report")
    suspend fun report(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<Boolean>
}

/** The authenticator repository of a screen, from the app's dependencies. */
fun Fragment.authenticatorRepository(): AuthenticatorRepository =
    componentDependencies<SecurityDependencies>().let { AuthenticatorRepository(it.serviceGenerator(), it.tokenRefresher()) }
