/*
 * Hands each throwable, unchanged, to the view model's handleGameError method.
 */
package org.melvorix.pandoraslots.presentation.game

class MakeBetErrorHandler(
    private val viewModel: PandoraSlotsGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
