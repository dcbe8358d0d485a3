/*
 * Sends every throwable, unchanged, to handleGameError on the stored view model.
 */
package org.melvorix.pandoraslots.presentation.game

class OnDecreaseLinesPressedErrorHandler(
    private val viewModel: PandoraSlotsGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
