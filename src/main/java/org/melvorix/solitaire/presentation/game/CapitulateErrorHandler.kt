/*
 * Error callback that forwards every throwable to the view model's handleGameError.
 */
package org.melvorix.solitaire.presentation.game

class CapitulateErrorHandler(
    private val viewModel: SolitaireGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.handleGameError(error)
    }
}
