/*
 * Passes any citizenship-click throwable straight to the view model's picker load-error handling.
 */
package org.melvorix.registration.impl.presentation.registration

internal class CitizenshipClickErrorHandler(
    private val viewModel: RegistrationViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handlePickerLoadDataError(throwable)
    }
}
