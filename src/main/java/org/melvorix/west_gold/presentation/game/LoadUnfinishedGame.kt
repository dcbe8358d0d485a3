/*
 * Runs the view model's unfinishedGameLoadedScenario, suspending until it finishes, and returns
 * its result.
 */
package org.melvorix.west_gold.presentation.game

internal suspend fun WestGoldGameViewModel.loadUnfinishedGame() = unfinishedGameLoadedScenario.invoke()
