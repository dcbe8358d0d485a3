/*
 * Relays a clicked game id string unchanged to the fragment's view model.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

internal class GameClickHandler(private val fragment: GameScreenFragment) : (String) -> Unit {

    override fun invoke(gameId: String) {
        fragment.viewModel.onGameClicked(gameId)
    }
}
