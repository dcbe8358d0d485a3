package org.melvorix.mailing.impl.data

import com.google.gson.JsonObject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The mailing part of the server: the user's addresses and mailing subscriptions. */
interface MailingApi {

    @GET("Account/Mailing/Settings")
    suspend fun settings(@Header("Authorization") token: String): ApiResponse<MailingSettingsResponse>

    @POST("Account/Mailing/Settings")
    suspend fun save(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<Boolean>
}

/** The e-mail and phone mail goes to, whether each is activated, and the mailings offered. */
class MailingSettingsResponse(
    val email: String? = null,
    val emailActivated: Boolean = false,
    val phone: String? = null,
    val phoneActivated: Boolean = false,
    val subscriptions: List<MailingSubscriptionResponse> = emptyList(),
)

class MailingSubscriptionResponse(
    val id: Long = 0,
    val name: String = "",
    val enabled: Boolean = false,
)
