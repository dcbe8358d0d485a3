/*
 * Retrofit declarations of the three sign-in calls; each posts a JSON body and gets the answer
 * wrapped in ApiResponse.
 */
package org.melvorix.authorization.impl.login.data

import com.google.gson.JsonObject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** The sign-in part of the server. */
interface AuthApi {

    @POST("Account/Auth/Login")
    suspend fun login(@Body request: JsonObject): ApiResponse<LoginResponse>

    @POST("Account/Auth/SocialLogin")
    suspend fun socialLogin(@Body request: JsonObject): ApiResponse<LoginResponse>

    @POST("Account/Auth/PinLogin")
    suspend fun pinLogin(@Body request: JsonObject): ApiResponse<LoginResponse>
}

/**
 * Without a token in the answer, the sign-in stores an empty token.
 */
class LoginResponse(val userId: Long = 0, val token: String? = null)
