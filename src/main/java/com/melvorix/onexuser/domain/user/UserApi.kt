package com.melvorix.onexuser.domain.user

import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.user.model.ProfileInfo
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The user's part of the server; each call takes the user's token. */
interface UserApi {
    @GET("User/Profile")
    suspend fun profile(@Header("Authorization") token: String): ProfileInfo

    @GET("User/Balances")
    suspend fun balances(@Header("Authorization") token: String): List<Balance>

    /** Deletes the account [id]; the answer is the accounts left. */
    @DELETE("User/Balances")
    suspend fun deleteBalance(@Header("Authorization") token: String, @Query("id") id: Long): List<Balance>

    @POST("User/RefreshToken")
    suspend fun refreshToken(@Header("Authorization") token: String): TokenResponse

    class TokenResponse(val token: String?)
}
