/*
 * Suspending helper that fetches the view model's unfinished-game scenario and invokes it at once.
 */
package org.melvorix.seabattle.presentation.game

internal suspend fun loadUnfinishedGame(viewModel: SeaBattleViewModel) {
    viewModel.getUnfinishedGameLoadedScenario().invoke()
}
