/*
 * Wraps the view model's default bonus load as a no-argument callback.
 */
package org.melvorix.registration.impl.presentation.registration

internal class LoadDefaultBonusAction(
    private val viewModel: RegistrationViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.loadDefaultBonus()
    }
}
