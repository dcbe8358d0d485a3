/*
 * Reporter for the error handler that prints the stack trace, then shows the supplied default
 * message rather than the throwable's own.
 */
package org.melvorix.login.impl.presentation

internal class SendSmsCodeErrorReporter(
    private val model: ConfirmationNewPlaceViewModel
) : Function2<Throwable, String, Unit> {
    override fun invoke(error: Throwable, defaultMessage: String) {
        error.printStackTrace()
        model.screenEvents.send(ConfirmationNewPlaceViewModel.ScreenEvent.ShowErrorMessage(defaultMessage))
    }
}
