/*
 * Forwards every throwable it receives to the held view model's handleGameError method.
 */
package org.melvorix.pandoraslots.presentation.game

internal class OnSpinFinishedErrorHandler(
    private val viewModel: PandoraSlotsGameViewModel,
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
