/*
 * Forwards each throwable unchanged to handleGameError on the held view model.
 */
package org.melvorix.pandoraslots.presentation.game

class GetCoinsErrorHandler(
    private val viewModel: PandoraSlotsGameViewModel
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        viewModel.handleGameError(p1)
    }
}
