/*
 * Forwards taps on the political exposed person info control to the view model as a no-argument
 * callback.
 */
package org.melvorix.registration.impl.presentation.registration

internal class RegistrationPoliticalExposedPersonInfoClick(
    private val viewModel: RegistrationViewModel
) : () -> Unit {
    override fun invoke() = viewModel.onPoliticalExposedPersonInfoClick()
}
