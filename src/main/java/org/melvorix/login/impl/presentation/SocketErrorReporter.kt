/*
 * Prints the stack trace, then shows the error handler's default message as a screen event.
 */
package org.melvorix.login.impl.presentation

internal class SocketErrorReporter(private val model: ConfirmationNewPlaceViewModel) : Function2<Throwable, String, Unit> {
    override fun invoke(error: Throwable, defaultMessage: String) {
        error.printStackTrace()
        model.screenEvents.send(ConfirmationNewPlaceViewModel.ScreenEvent.ShowErrorMessage(defaultMessage))
    }
}
