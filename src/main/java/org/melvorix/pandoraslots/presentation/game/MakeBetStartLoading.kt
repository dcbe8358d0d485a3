/*
 * Wraps the view model's startLoading call as a no-argument callback.
 */
package org.melvorix.pandoraslots.presentation.game

class MakeBetStartLoading(
    private val viewModel: PandoraSlotsGameViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.startLoading()
    }
}
