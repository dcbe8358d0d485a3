/*
 * Sorts a login failure by type and reports it through the confirmation view model. Timeouts and
 * unknown hosts become a network error event, and server errors show their message. Anything else
 * also shows its message and raises a general error event.
 */
package org.melvorix.login.impl.presentation

import com.melvorix.onexcore.data.model.ServerException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal class AuthorizationErrorHandler(
    private val throwable: Throwable,
    private val model: ConfirmationNewPlaceViewModel
) {

    fun handle() {
        when(throwable) {
            is SocketTimeoutException, is UnknownHostException -> model.screenEvents.send(ConfirmationNewPlaceViewModel.ScreenEvent.NetworkErrorEvent)
            is ServerException -> model.showError(throwable.message)
            else -> {
                model.showError(throwable.message)
                // Only failures of an unrecognized type are logged.
                model.logManager.log(throwable, "Login error: ${throwable.message}")
                model.screenEvents.send(ConfirmationNewPlaceViewModel.ScreenEvent.GeneralErrorEvent)
            }
        }
    }
}
