package org.melvorix.casino_popular_classic.impl.presentation

import org.melvorix.casino.model.Game

/**
 * Captures screen name, game and subcategory at creation, so the click opens exactly that game.
 */
internal class OpenGameAction(
    private val viewModel: PopularClassicVirtualViewModelClassic,
    private val screenName: String,
    private val game: Game,
    private val subcategoryId: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.openGame(screenName = screenName, game = game, subcategoryId = subcategoryId)
    }
}
