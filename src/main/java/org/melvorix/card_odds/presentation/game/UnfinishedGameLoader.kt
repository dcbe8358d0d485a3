/*
 * Suspending loader whose load runs the view model's unfinishedGameLoadedScenario and returns once
 * it completes.
 */
package org.melvorix.card_odds.presentation.game

private class UnfinishedGameLoader(
    private val viewModel: CardOddsGameViewModel
) {
    suspend fun load() {
        viewModel.unfinishedGameLoadedScenario()
    }
}
