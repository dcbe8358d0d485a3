package org.melvorix.password.impl.data

import com.google.gson.JsonObject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** The server's password restore for a signed-out user. */
interface RestoreApi {
    @POST("Account/Restore/Check")
    suspend fun check(@Body request: JsonObject): ApiResponse<RestoreSession>

    @POST("Account/Restore/SendCode")
    suspend fun sendCode(@Body request: JsonObject): ApiResponse<String>

    @POST("Account/Restore/CheckCode")
    suspend fun checkCode(@Body request: JsonObject): ApiResponse<List<Long>>

    @POST("Account/Restore/SetPassword")
    suspend fun setPassword(@Body request: JsonObject): ApiResponse<Boolean>
}

/** A restore under way: its [token] and [guid], and the accounts found for the address. */
data class RestoreSession(val token: String, val guid: String, val accounts: List<Long>)
