/*
 * Routes any failure to the view model's handleGameError, passing the throwable unchanged.
 */
package org.melvorix.card_war.presentation.game

private class PlaceBetErrorHandler(private val viewModel: CardWarViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(error = throwable)
    }
}
