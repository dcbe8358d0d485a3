/*
 * Passes every failure to the view model's handleGameError as the error argument.
 */
package org.melvorix.card_war.presentation.game

private class ResetErrorHandler(private val viewModel: CardWarViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(error = throwable)
    }
}
