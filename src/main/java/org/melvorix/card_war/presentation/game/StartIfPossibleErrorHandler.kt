/*
 * Forwards any failure to the view model's handleGameError, passing the original throwable as the
 * error.
 */
package org.melvorix.card_war.presentation.game

private class StartIfPossibleErrorHandler(private val viewModel: CardWarViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(error = throwable)
    }
}
