/*
 * Forwards the political exposed person flag, true or false, unchanged to the view model's click
 * handler.
 */
package org.melvorix.registration.impl.presentation.registration

internal class RegistrationPoliticalExposedPersonClick(
    private val viewModel: RegistrationViewModel
) : (Boolean) -> Unit {
    override fun invoke(isPoliticalExposedPerson: Boolean) = viewModel.onPoliticalExposedPersonClick(isPoliticalExposedPerson)
}
