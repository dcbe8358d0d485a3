/*
 * Each awaited load() call runs the view model's unfinishedGameLoadedScenario once.
 */
package org.melvorix.minesweeper.presentation.game

private class UnfinishedGameLoader(
    private val model: MinesweeperGameViewModel
) {

    suspend fun load() {
        model.unfinishedGameLoadedScenario.invoke()
    }
}
