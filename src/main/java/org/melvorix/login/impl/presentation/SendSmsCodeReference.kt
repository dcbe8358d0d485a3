/*
 * Throwable callback that forwards each failure to the view model's SMS code error handling.
 */
package org.melvorix.login.impl.presentation

internal class SendSmsCodeReference(private val receiver: ConfirmationNewPlaceViewModel) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        receiver.handleSendSMSCodeError(throwable)
    }
}
