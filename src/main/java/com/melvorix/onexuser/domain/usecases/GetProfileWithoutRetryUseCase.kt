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
    /** The last answer and the token it was asked with, so another user's sign-in asks again. */
    @Volatile
    private var last: Pair<String, ProfileInfo>? = null

    suspend operator fun invoke(withUpdate: Boolean): ProfileInfo =
        last?.takeIf { !withUpdate && it.first == tokenRefresher.token }?.second
            ?: tokenRefresher.runWithToken { token ->
                serviceGenerator.getService(UserApi::class).profile(token).also { last = token to it }
            }
}
