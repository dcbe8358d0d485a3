/*
 * Shows the supplied message through the model's view state; the Throwable itself is neither read
 * nor logged.
 */
package com.melvorix.security.impl.presentation.password.restore.additional

internal class CitiesErrorHandler(
    private val model: AdditionalInformationViewModel
): (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        AdditionalInformationViewModel.viewState(model).showError(message)
    }
}
