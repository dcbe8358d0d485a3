package org.melvorix.referral.impl.data

import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject

/** The signed-in user's referrals on the server. */
class ReferralProgramRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private val api: ReferralProgramApi get() = serviceGenerator.getService(ReferralProgramApi::class)

    /** The referrals who joined between [dateFrom] and [dateTo] (yyyy-MM-dd; null: no bound). */
    suspend fun referrals(dateFrom: String? = null, dateTo: String? = null): List<ReferralResponse> =
        tokenRefresher.runWithToken { api.referrals(it, dateFrom, dateTo) }.value()
}
