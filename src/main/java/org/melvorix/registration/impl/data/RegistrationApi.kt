/*
 * Retrofit description of the registration endpoints: each registration type's form, the password
 * rules, the choice lists, the rules text, the password check and the registration itself. Every
 * call is suspending and wraps its body in ApiResponse. RegistrationRepository unwraps it, turns
 * the response classes below into domain models and builds the JsonObject bodies of both POST
 * calls.
 */
package org.melvorix.registration.impl.data

import com.google.gson.JsonObject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The registration part of the server. */
interface RegistrationApi {

    /**
     * One entry per registration type, each with its field names and required flags.
     */
    @GET("Account/Registration/Fields")
    suspend fun fields(): ApiResponse<List<RegistrationFormResponse>>

    @GET("Account/Registration/Settings")
    suspend fun settings(): ApiResponse<PasswordRulesResponse>

    /** countries, currencies, bonuses (by countryId and currencyId), regions (countryId), cities (regionId), documents, citizenships */
    @GET("Account/Registration/List")
    suspend fun list(
        @Query("kind") kind: String,
        @Query("countryId") countryId: Int? = null,
        @Query("currencyId") currencyId: Int? = null,
        @Query("regionId") regionId: Int? = null,
    ): ApiResponse<List<ChoiceResponse>>

    @GET("Account/Registration/Rules")
    suspend fun rules(): ApiResponse<String>

    /**
     * The body holds password and time, as RegistrationRepository.checkPassword builds it.
     */
    @POST("Account/Registration/CheckPassword")
    suspend fun checkPassword(@Body request: JsonObject): ApiResponse<Boolean>

    @POST("Account/Registration/Register")
    suspend fun register(@Body request: JsonObject): ApiResponse<RegisterResponse>
}

/**
 * Every constructor parameter here and in the classes below has a default, so each has a
 * no-argument constructor and a key missing from the JSON keeps its default.
 */
class RegistrationFormResponse(val type: Int = 0, val fields: List<FieldResponse>? = null)

/**
 * Names are matched against RegistrationFieldType entry names, and the repository drops the
 * others.
 */
class FieldResponse(val name: String? = null, val required: Boolean = false)

class PasswordRulesResponse(
    val minLength: Int = 0,
    val maxLength: Int = 0,
    val needDigit: Boolean = false,
    val needLetter: Boolean = false,
    val needUpperCase: Boolean = false,
)

/**
 * For countries the code is used as the phone code; the repository turns a missing name or code
 * into an empty string.
 */
class ChoiceResponse(val id: Int = 0, val name: String? = null, val code: String? = null)

/** A registered account, or the fields the server refused (name → message). */
class RegisterResponse(
    val userId: Long = 0,
    val password: String? = null,
    val token: String? = null,
    val fieldErrors: Map<String, String>? = null,
)
