package org.melvorix.login.impl.data

import authenticator.AuthenticatorEvent
import com.melvorix.onexuser.domain.models.TemporaryToken
import kotlinx.coroutines.flow.Flow

/** The authenticator app's socket: the answers given in the authenticator to the operation of [token]. */
interface AuthenticatorSocket {
    fun events(token: TemporaryToken): Flow<AuthenticatorEvent>
}
