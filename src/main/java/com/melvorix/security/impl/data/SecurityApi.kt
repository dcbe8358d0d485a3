/*
 * Declares the Retrofit endpoints for account security and the bodies their answers decode into.
 * Every answer is wrapped in ApiResponse, which SecurityRepository unwraps with value(). Every
 * call except countries sends the user's token in the Authorization header. Request bodies are
 * JsonObjects built by the caller, so their field names are set in the repository.
 */
package com.melvorix.security.impl.data

import com.google.gson.JsonObject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The account-security part of the server. */
interface SecurityApi {

    /**
     * Decodes into SecuritySettingsResponse, where every field has a default value.
     */
    @GET("Account/Security/Settings")
    suspend fun settings(@Header("Authorization") token: String): ApiResponse<SecuritySettingsResponse>

    /**
     * The body carries the captcha's proof-of-work prefix and suffix.
     */
    @POST("Account/Security/Gift")
    suspend fun takeGift(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<String>

    /**
     * BindEmailViewModel passes the answer string on as the e-mail that the send-code screen
     * shows.
     */
    @POST("Account/Security/Email/Bind")
    suspend fun bindEmail(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<String>

    /**
     * The to and userId fields of the answer are passed on to the code-entry screen.
     */
    @POST("Account/Security/Email/SendCode")
    suspend fun sendEmailCode(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<SentCodeResponse>

    @POST("Account/Security/Email/Confirm")
    suspend fun confirmEmail(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<Boolean>

    /**
     * The only call without a token. The kind query defaults to "countries", so callers may leave
     * it out.
     */
    @GET("Account/Registration/List")
    suspend fun countries(@Query("kind") kind: String = "countries"): ApiResponse<List<CountryResponse>>

    @POST("Account/Security/Phone/SendCode")
    suspend fun sendPhoneCode(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<SentCodeResponse>

    @POST("Account/Security/Phone/Confirm")
    suspend fun confirmPhone(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<Boolean>

    /**
     * Sends no body. The answer is the authenticator key that the code sent to enableTwoFactor
     * must be generated from.
     */
    @POST("Account/Security/TwoFactor/Secret")
    suspend fun twoFactorSecret(@Header("Authorization") token: String): ApiResponse<String>

    @POST("Account/Security/TwoFactor/Enable")
    suspend fun enableTwoFactor(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<String>

    /**
     * Takes the same code-only body as enableTwoFactor, built by the repository's code helper.
     */
    @POST("Account/Security/TwoFactor/Remove")
    suspend fun removeTwoFactor(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<Boolean>

    @GET("Account/Security/Questions")
    suspend fun questions(@Header("Authorization") token: String): ApiResponse<List<SecretQuestionResponse>>

    @POST("Account/Security/Question")
    suspend fun setQuestion(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<Boolean>

    /**
     * The answer is the one-time token that changePassword's body must carry in its token field.
     */
    @POST("Account/Security/Password/Check")
    suspend fun checkPassword(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<String>

    @POST("Account/Security/Password/Change")
    suspend fun changePassword(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<Boolean>
}

/** The signed-in user's protections as the server keeps them. */
class SecuritySettingsResponse(
    val email: String? = null,
    val emailConfirmed: Boolean = false,
    val phone: String? = null,
    val phoneConfirmed: Boolean = false,
    val twoFactorEnabled: Boolean = false,
    val secretQuestionSet: Boolean = false,
    val giftAvailable: Boolean = false,
)

/**
 * A standard secret question. Its id is what setQuestion sends as questionId.
 */
class SecretQuestionResponse(val id: Int = 0, val text: String? = null)

/** Where a code went, for which user. */
class SentCodeResponse(val to: String? = null, val userId: Long = 0)

/** A country and its phone code ("+371"). */
class CountryResponse(val id: Int = 0, val name: String? = null, val code: String? = null)
