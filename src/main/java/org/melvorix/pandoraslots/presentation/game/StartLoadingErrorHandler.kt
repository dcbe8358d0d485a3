/*
 * Hands each throwable it is invoked with to handleGameError on its stored view model.
 */
package org.melvorix.pandoraslots.presentation.game

internal class StartLoadingErrorHandler(
    private val viewModel: PandoraSlotsGameViewModel,
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
