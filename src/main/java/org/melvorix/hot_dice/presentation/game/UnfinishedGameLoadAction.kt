/*
 * Suspending action that starts the view model's unfinished-game scenario, calling it with no
 * arguments each time it is invoked with a scope.
 */
package org.melvorix.hot_dice.presentation.game

import kotlinx.coroutines.CoroutineScope

private class UnfinishedGameLoadAction(
    private val viewModel: HotDiceGameViewModel
) : suspend (CoroutineScope) -> Unit {

    // Relies on the scenario's default argument.
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.unfinishedGameLoadedScenario()
    }
}
