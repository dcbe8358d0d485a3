package com.melvorix.onexuser.domain.user

import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.user.model.ProfileInfo
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The user's part of the server; each call takes the user's token. */
interface UserApi {
    @GET("User/Profile")
    suspend fun profile(@Header("Authorization") token: String): ProfileInfo

    @GET("User/Balances")
    suspend fun balances(@Header("Authorization") token: String): List<Balance>

    @POST("User/RefreshToken")
    suspend fun refreshToken(@Header("Authorization") token: String): TokenResponse

    class TokenResponse(val token: String?)
}
