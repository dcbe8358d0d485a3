/*
 * Forwards a clicked casino game, with the fragment's games source, to its presenter.
 */
package org.melvorix.casino.brands.presentation.fragments

import org.melvorix.casino.model.Game

internal class GamesPagerAction2(
    private val fragment: BrandGamesFragment,
) : (Game) -> Unit {
    override fun invoke(game: Game) {
        // gamesSource() runs per click, so the current source is sent.
        fragment.presenter.onGameClicked(game, fragment.gamesSource())
    }
}
