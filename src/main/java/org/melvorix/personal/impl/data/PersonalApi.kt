package org.melvorix.personal.impl.data

import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Header

/** The personal-data part of the server. */
interface PersonalApi {

    @GET("Account/Personal/Data")
    suspend fun personalData(@Header("Authorization") token: String): ApiResponse<PersonalDataResponse>
}

/** The user's account as the personal-data screen shows it. */
class PersonalDataResponse(
    val userId: Long = 0,
    val login: String? = null,
    val name: String? = null,
    val email: String? = null,
    val emailConfirmed: Boolean = false,
    val phone: String? = null,
    val phoneConfirmed: Boolean = false,
    val filled: Boolean = false,
)
