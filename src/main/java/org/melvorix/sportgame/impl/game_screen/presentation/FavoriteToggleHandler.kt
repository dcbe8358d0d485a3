/*
 * Passes a game id and its new favorite flag straight to the fragment's view model, which it looks
 * up on every call.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

internal class FavoriteToggleHandler(private val fragment: GameScreenFragment) : (Long, Boolean) -> Unit {

    override fun invoke(gameId: Long, isFavorite: Boolean) {
        fragment.viewModel.onFavoriteToggled(gameId, isFavorite)
    }
}
