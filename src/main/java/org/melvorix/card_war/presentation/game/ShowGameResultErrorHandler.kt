/*
 * Forwards any failure to the view model's handleGameError, so it is handled like other game
 * errors.
 */
package org.melvorix.card_war.presentation.game

private class ShowGameResultErrorHandler(private val viewModel: CardWarViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(error = throwable)
    }
}
