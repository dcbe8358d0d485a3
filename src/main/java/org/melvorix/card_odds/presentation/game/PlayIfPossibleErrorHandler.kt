/*
 * Error callback that sends throwables to the view model's handleGameError rather than
 * handleCardOddsError, unlike its sibling handlers.
 */
package org.melvorix.card_odds.presentation.game

private class PlayIfPossibleErrorHandler(
    private val viewModel: CardOddsGameViewModel
) : (Throwable) -> Unit {

    override fun invoke(params: Throwable) {
        return viewModel.handleGameError(params)
    }

}
