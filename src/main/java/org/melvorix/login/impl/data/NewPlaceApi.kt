package org.melvorix.login.impl.data

import com.google.gson.JsonObject
import org.melvorix.authorization.impl.login.data.LoginResponse
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** The server's part for a sign-in held until it is confirmed (from a new place). */
interface NewPlaceApi {

    @POST("Account/Confirmation/SendSms")
    suspend fun sendSms(@Body request: JsonObject): ApiResponse<SentCodeResponse>

    @POST("Account/Confirmation/Confirm")
    suspend fun confirm(@Body request: JsonObject): ApiResponse<LoginResponse>
}

/** Where the code went ([phone], masked) and in how many [seconds] another may be asked for. */
class SentCodeResponse(val phone: String = "", val email: String = "", val seconds: Long = 0)
