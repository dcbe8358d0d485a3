/*
 * Throwable callback that forwards each failure to the view model's socket error handling.
 */
package org.melvorix.login.impl.presentation

internal class SendAuthenticatorCodeReference(private val receiver: ConfirmationNewPlaceViewModel) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        receiver.handleSocketError(throwable)
    }
}
