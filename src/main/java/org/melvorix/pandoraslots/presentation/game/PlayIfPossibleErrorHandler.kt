/*
 * Passes each received throwable straight to the given view model's handleGameError, adding
 * nothing else.
 */
package org.melvorix.pandoraslots.presentation.game

internal class PlayIfPossibleErrorHandler(
    private val viewModel: PandoraSlotsGameViewModel,
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
