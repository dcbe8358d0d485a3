/*
 * A no-argument callback that tells the view model about a cashback tap.
 */
package org.melvorix.casino.virtual.presentation

internal class CashbackClickAction(
    private val viewModel: MyVirtualViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.cashbackClicked()
    }
}
