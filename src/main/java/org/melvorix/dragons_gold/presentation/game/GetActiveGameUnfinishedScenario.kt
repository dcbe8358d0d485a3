/*
 * Suspends while the view model's unfinishedGameLoadedScenario executes, adding no logic of its
 * own.
 */
package org.melvorix.dragons_gold.presentation.game

internal class GetActiveGameUnfinishedScenario(
    private val viewModel: DragonsGoldGameViewModel,
) {
    suspend operator fun invoke() {
        viewModel.unfinishedGameLoadedScenario.execute()
    }
}
