/*
 * Routes any throwable it is invoked with into the view model's handleGameError.
 */
package org.melvorix.pandoraslots.presentation.game

internal class ResetErrorHandler(
    private val viewModel: PandoraSlotsGameViewModel,
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
