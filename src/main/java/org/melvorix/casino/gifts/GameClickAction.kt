/*
 * Click callback that captures a game and its category id and forwards both to the view model's
 * playGame.
 */
package org.melvorix.casino.gifts

import org.melvorix.casino.model.Game

internal class GameClickAction(
    private val viewModel: CasinoGiftsViewModel,
    private val game: Game,
    private val categoryId: Long,
) : () -> Unit {
    override fun invoke() {
        viewModel.playGame(game, categoryId)
    }
}
