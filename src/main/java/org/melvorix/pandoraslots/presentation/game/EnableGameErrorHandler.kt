/*
 * Forwards each received throwable directly to handleGameError on the stored view model.
 */
package org.melvorix.pandoraslots.presentation.game

class EnableGameErrorHandler(
    private val viewModel: PandoraSlotsGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
