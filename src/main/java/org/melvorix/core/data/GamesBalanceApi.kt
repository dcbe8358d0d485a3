package org.melvorix.core.data

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Header

/** The games server's accounts of the user, each with its money in one currency. */
interface GamesBalanceApi {

    @GET("Games/Balance/Accounts")
    suspend fun accounts(@Header("Authorization") token: String): ApiResponse<List<AccountResponse>>
}

class AccountResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("money") val money: Double,
    @SerializedName("currency") val currency: String,
    @SerializedName("bonus") val bonus: Boolean
)
