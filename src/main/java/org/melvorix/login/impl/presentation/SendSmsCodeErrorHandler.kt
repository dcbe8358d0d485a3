/*
 * Routes a failure by type: timeouts and unknown hosts raise a network error event. Any other
 * throwable goes to the shared error handler with a reporter that shows a message.
 */
package org.melvorix.login.impl.presentation

import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class SendSmsCodeErrorHandler(private val throwable: Throwable, private val model: ConfirmationNewPlaceViewModel) {
    fun handle() {
        when(throwable) {
            is SocketTimeoutException, is UnknownHostException -> model.screenEvents.send(ConfirmationNewPlaceViewModel.ScreenEvent.NetworkErrorEvent)
            else -> model.errorHandler.handleError(throwable, SendSmsCodeErrorReporter(model))
        }
    }
}
