/*
 * Sends a tap on a game inside a category to the fragment's view model.
 */
package org.melvorix.casino.virtual.presentation

import org.melvorix.casino.model.Game
import mh0.GamesCategory as HistoryBetInfoPresenter

internal class GameClickAction(
    private val fragment: MyVirtualFragment
) : (HistoryBetInfoPresenter, Game) -> Unit {
    override fun invoke(category: HistoryBetInfoPresenter, game: Game) {
        // The screen's class name, the category and the game all go in one call.
        fragment.viewModel.onGameClick(fragment::class.java.simpleName, category, game)
    }
}
