/*
 * Routes a socket failure by type: timeouts and unknown hosts raise a network error event. Any
 * other non-SSL throwable goes to the shared error handler with a reporter that shows a message.
 */
package org.melvorix.login.impl.presentation

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

internal class SocketErrorHandler(private val throwable: Throwable, private val model: ConfirmationNewPlaceViewModel) {
    fun handle() {
        when(throwable) {
            is SocketTimeoutException, is UnknownHostException -> model.screenEvents.send(ConfirmationNewPlaceViewModel.ScreenEvent.NetworkErrorEvent)
            // SSL errors are ignored
            is SSLException -> {}
            else -> model.errorHandler.handleError(throwable, SocketErrorReporter(model))
        }
    }
}
