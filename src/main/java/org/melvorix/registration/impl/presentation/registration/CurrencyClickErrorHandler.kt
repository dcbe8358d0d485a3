/*
 * Sends an error from a currency picker click to the view model's shared picker-load error
 * handling.
 */
package org.melvorix.registration.impl.presentation.registration

internal class CurrencyClickErrorHandler (
    private val viewModel: RegistrationViewModel
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        viewModel.handlePickerLoadDataError(throwable)
    }
}
