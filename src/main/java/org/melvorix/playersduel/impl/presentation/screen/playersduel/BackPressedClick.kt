/*
 * Zero-argument callback that hands every back press to PlayersDuelViewModel.onBackPressed.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

internal class BackPressedClick(
    private val viewModel: PlayersDuelViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.onBackPressed()
    }

}
