/*
 * Decides what a game click does from a login-required flag: call showLoginRequired with the game,
 * otherwise openGame with the game and category id.
 */
package org.melvorix.casino.gifts

import org.melvorix.casino.model.Game

internal class GameClickHandler(
    private val viewModel: CasinoGiftsViewModel,
    private val game: Game,
    private val categoryId: Long,
) : (Boolean) -> Unit {
    override fun invoke(loginRequired: Boolean) {
        when {
            // The category id is used only on the open path.
            loginRequired -> viewModel.showLoginRequired(game)
            else -> viewModel.openGame(game, categoryId)
        }
    }
}
