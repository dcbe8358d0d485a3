package com.melvorix.onexuser.domain.user.usecases

import com.melvorix.onexuser.domain.managers.TokenRefresher
import javax.inject.Inject

/** Whether a user is signed in: sign-in leaves its token. */
class GetAuthorizationStateUseCase @Inject constructor(private val tokenRefresher: TokenRefresher) {
    operator fun invoke(): Boolean = isAuthorized()

    fun isAuthorized(): Boolean = tokenRefresher.token.isNotEmpty()
}
