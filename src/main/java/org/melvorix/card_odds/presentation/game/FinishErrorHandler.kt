/*
 * Error callback that passes every throwable straight to the view model's handleCardOddsError and
 * does nothing itself.
 */
package org.melvorix.card_odds.presentation.game

private class FinishErrorHandler(
    private val viewModel: CardOddsGameViewModel
) : (Throwable) -> Unit {

    override fun invoke(params: Throwable) {
        return viewModel.handleCardOddsError(params)
    }

}
