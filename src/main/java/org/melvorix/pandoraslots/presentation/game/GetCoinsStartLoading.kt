/*
 * Turns the view model's startLoading call into a no-argument callback.
 */
package org.melvorix.pandoraslots.presentation.game

class GetCoinsStartLoading(
    private val viewModel: PandoraSlotsGameViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.startLoading()
    }
}
