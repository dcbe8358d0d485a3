/*
 * Exposes the password requirements block tap as a no-argument callback into the view model.
 */
package org.melvorix.registration.impl.presentation.registration

internal class RegistrationPasswordRequirementsBlockClick(
    private val viewModel: RegistrationViewModel
) : () -> Unit {
    override fun invoke() = viewModel.onPasswordRequirementsBlockClick()
}
