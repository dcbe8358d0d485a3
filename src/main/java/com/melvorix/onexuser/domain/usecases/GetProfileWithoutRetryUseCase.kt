package com.melvorix.onexuser.domain.usecases

import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.melvorix.onexuser.domain.user.UserApi
import com.melvorix.onexuser.domain.user.model.ProfileInfo
import id.ServiceGenerator
import javax.inject.Inject
import javax.inject.Singleton

/** The user's profile, asked once ([withUpdate] asks the server again instead of the last answer). */
@Singleton
class GetProfileWithoutRetryUseCase @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    @Volatile
    private var last: ProfileInfo? = null

    suspend operator fun invoke(withUpdate: Boolean): ProfileInfo =
        last.takeUnless { withUpdate }
            ?: tokenRefresher.runWithToken { serviceGenerator.getService(UserApi::class).profile(it) }.also { last = it }
}
