/*
 * Passes any error from the registration flow to the view model's registration exception handling,
 * as a callback.
 */
package org.melvorix.registration.impl.presentation.registration

internal class RegistrationExceptionsHandler(
    private val viewModel: RegistrationViewModel
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        viewModel.handleRegistrationExceptions(throwable)
    }
}
