/*
 * Forwards every throwable directly to handleGameError on the held view model.
 */
package org.melvorix.pandoraslots.presentation.game

class OnBonusChangedErrorHandler(
    private val viewModel: PandoraSlotsGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
