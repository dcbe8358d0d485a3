package org.melvorix.authqr.impl.qr.data

import com.google.gson.JsonObject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** The server's part for a QR sign-in held until the code sent for it is confirmed. */
interface QrConfirmationApi {

    @POST("Account/Confirmation/Info")
    suspend fun info(@Body request: JsonObject): ApiResponse<QrSentCode>

    @POST("Account/Confirmation/SendSms")
    suspend fun sendSms(@Body request: JsonObject): ApiResponse<QrSentCode>

    @POST("Account/Confirmation/SendMail")
    suspend fun sendMail(@Body request: JsonObject): ApiResponse<QrSentCode>

    @POST("Account/Confirmation/Confirm")
    suspend fun confirm(@Body request: JsonObject): ApiResponse<Boolean>
}

/** The account's [phone] (masked) and [email] the code goes to, and the [seconds] before another may be asked for. */
class QrSentCode(val phone: String = "", val email: String = "", val seconds: Long = 0)
