/*
 * Passes the message to showError on the model's view state and leaves the Throwable unused.
 */
package com.melvorix.security.impl.presentation.password.restore.additional

internal class PhoneCountryErrorHandler(
    private val model: AdditionalInformationViewModel
): (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        AdditionalInformationViewModel.viewState(model).showError(message)
    }
}
