/*
 * Turns a click on a content view and its button into a card toggle on the fragment's match-info
 * container.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

import android.view.View

internal class ContentClickHandler(private val fragment: GameScreenFragment) : (View, View) -> Unit {

    override fun invoke(contentView: View, btnView: View) {
        // Both of the fragment's adapters are read at click time and handed over with the two
        // views.
        fragment.binding.matchInfoContainer.toggleCards(
            contentView,
            btnView,
            fragment.compressedCardAdapter,
            fragment.gameInfoAdapter
        )
    }
}
