package com.melvorix.onexuser.domain.managers

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Hands requests the signed-in user's token. Sign-in sets [token]; until then requests go out
 * with the empty token, which the server takes as a guest.
 */
@Singleton
class TokenRefresher @Inject constructor() {

    @Volatile
    var token: String = ""

    suspend fun <T> runWithToken(block: suspend (String) -> T): T = block(token)

    suspend fun <T> executeWithToken(block: suspend (String) -> T): T = runWithToken(block)
}
