/*
 * Routes phone code taps to the view model as a no-argument callback.
 */
package org.melvorix.registration.impl.presentation.registration

internal class RegistrationPhoneCodeClick(private val viewModel: RegistrationViewModel) : () -> Unit {
    override fun invoke() = viewModel.onPhoneCodeClick()
}
