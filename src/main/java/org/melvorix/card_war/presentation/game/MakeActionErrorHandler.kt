/*
 * Sends every failure on to the view model's handleGameError with the original throwable.
 */
package org.melvorix.card_war.presentation.game

private class MakeActionErrorHandler(private val viewModel: CardWarViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(error = throwable)
    }
}
