/*
 * A no-argument callback that asks the view model to open login.
 */
package org.melvorix.casino.virtual.presentation

internal class ShowLoginAction(
    private val viewModel: MyVirtualViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.showLoginScreen()
    }
}
