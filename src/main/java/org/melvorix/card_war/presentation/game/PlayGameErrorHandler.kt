/*
 * Hands each failure to the view model's handleGameError, keeping the throwable unchanged.
 */
package org.melvorix.card_war.presentation.game

private class PlayGameErrorHandler(private val viewModel: CardWarViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(error = throwable)
    }
}
