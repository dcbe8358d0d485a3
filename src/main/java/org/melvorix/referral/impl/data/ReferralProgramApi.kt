package org.melvorix.referral.impl.data

import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** A referral: a user who signed up through the signed-in user's link, and the day they did. */
class ReferralResponse(val id: Long = 0, val name: String = "", val date: String = "")

/** The referral program part of the server; dates are yyyy-MM-dd, both ends included. */
interface ReferralProgramApi {

    @GET("ReferralProgram/Referrals")
    suspend fun referrals(
        @Header("Authorization") token: String,
        @Query("dateFrom") dateFrom: String?,
        @Query("dateTo") dateTo: String?,
    ): ApiResponse<List<ReferralResponse>>
}
