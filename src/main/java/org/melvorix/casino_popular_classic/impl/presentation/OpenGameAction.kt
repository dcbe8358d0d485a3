package org.melvorix.casino_popular_classic.impl.presentation

import org.melvorix.casino.model.Game

/**
 * All arguments are captured now, and the game opens only on invoke.
 */
private class OpenGameAction(private val viewModel: PopularClassicCasinoViewModelClassic, private val screenName: String, private val game: Game, private val subcategoryId: Int) : () -> Unit {
    override fun invoke() {
        viewModel.openGame(screenName, game, subcategoryId)
    }
}
