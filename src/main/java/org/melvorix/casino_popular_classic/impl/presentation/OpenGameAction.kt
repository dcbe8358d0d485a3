package org.melvorix.casino_popular_classic.impl.presentation

import org.melvorix.casino.model.Game
import org.melvorix.casino_popular.impl.presentation.PopularCasinoBaseViewModel

/**
 * All arguments are captured now, and the game opens only on invoke (either classic view model).
 */
internal class OpenGameAction(
    private val viewModel: PopularCasinoBaseViewModel,
    private val screenName: String,
    private val game: Game,
    private val subcategoryId: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.openGame(screenName = screenName, game = game, subcategoryId = subcategoryId)
    }
}
