/*
 * Resolves the current user's id. It returns 0 without any server call when no token is held;
 * otherwise it fetches the profile anew on each call and takes its id.
 */
package com.melvorix.onexuser.domain.user.usecases

import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.melvorix.onexuser.domain.user.UserApi
import id.ServiceGenerator
import javax.inject.Inject

/** The signed-in user's id (0 for a guest). */
class GetUserIdUseCase @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    /**
     * The token is checked before the call, so a guest never reaches the profile endpoint.
     */
    suspend operator fun invoke(): Long =
        if (tokenRefresher.token.isEmpty()) 0L
        else tokenRefresher.runWithToken { serviceGenerator.getService(UserApi::class).profile(it).id }
}
