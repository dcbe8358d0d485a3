/*
 * Relays a clicked player id unchanged to the fragment's view model, which it reads on each click.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

internal class PlayerClickHandler(private val fragment: GameScreenFragment) : (String) -> Unit {

    override fun invoke(playerId: String) {
        fragment.viewModel.onPlayerClicked(playerId)
    }
}
