package org.melvorix.personal.impl.data

import com.google.gson.JsonObject
import com.melvorix.onexuser.data.models.profile.change.ChangeProfileResponse
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The personal-data part of the server. */
interface PersonalApi {

    @GET("Account/Personal/Data")
    suspend fun personalData(@Header("Authorization") token: String): ApiResponse<PersonalDataResponse>

    @GET("Account/Personal/Profile")
    suspend fun profile(@Header("Authorization") token: String): ApiResponse<List<ProfileFieldResponse>>

    @POST("Account/Personal/Profile")
    suspend fun changeProfile(@Header("Authorization") token: String, @Body request: JsonObject): ApiResponse<ChangeProfileResponse>
}

/** One profile field: its [key], the [value] shown and, for a field picked from a list, the picked [id] (-1 = none). */
class ProfileFieldResponse(val key: String = "", val value: String? = null, val id: Int = -1)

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
