/*
 * Fetches the scenario from the view model on every call, then invokes it.
 */
package org.melvorix.pandoraslots.presentation.game

// Runs the unfinished-game scenario with its default argument.
suspend fun getActiveGameLoadScenario(
    viewModel: PandoraSlotsGameViewModel,
) {
    viewModel.unfinishedGameLoadedScenario().invoke()
}
