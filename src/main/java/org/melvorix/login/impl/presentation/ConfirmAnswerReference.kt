/*
 * Throwable callback that forwards each failure to the view model's authorization error handling.
 */
package org.melvorix.login.impl.presentation

internal class ConfirmAnswerReference(private val receiver: ConfirmationNewPlaceViewModel) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        receiver.handleAuthorizationError(throwable)
    }
}
