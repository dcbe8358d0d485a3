/*
 * A no-argument callback that asks the view model to open registration.
 */
package org.melvorix.casino.virtual.presentation

internal class ShowRegistrationAction(
    private val viewModel: MyVirtualViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showRegistrationScreen()
    }
}
