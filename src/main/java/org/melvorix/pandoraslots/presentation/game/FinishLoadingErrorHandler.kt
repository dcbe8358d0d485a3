/*
 * Sends each throwable, unchanged, to handleGameError on the held view model.
 */
package org.melvorix.pandoraslots.presentation.game

class FinishLoadingErrorHandler(
    private val viewModel: PandoraSlotsGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
