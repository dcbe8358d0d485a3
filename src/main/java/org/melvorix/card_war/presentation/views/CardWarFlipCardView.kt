/*
 * Shows the two dealt cards as text in two equal-width columns, each named by its rank string and
 * a suit character. showResult fills both and calls onEnd either at once or after a fade-in. reset
 * clears them and stops any fade.
 */
package org.melvorix.card_war.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import coreresources.R
import models.CardModel
import org.melvorix.core.presentation.choice.CardFaces

/** The player's card and the dealer's, turned face up (over a short fade when animated). */
class CardWarFlipCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val player = TextView(context)
    private val dealer = TextView(context)

    init {
        // Width 0 with weight 1 splits the row equally between the player's card and the dealer's.
        listOf(player, dealer).forEach { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
    }

    fun reset() {
        // Cancelling stops a running fade, and a ViewPropertyAnimator end action does not run on
        // cancel, so that fade's onEnd is not called.
        animate().cancel()
        alpha = 1f
        player.text = ""
        dealer.text = ""
    }

    fun showResult(playerCard: CardModel, opponentCard: CardModel, animated: Boolean, onEnd: () -> Unit) {
        player.text = context.getString(R.string.card_war_player, name(playerCard))
        dealer.text = context.getString(R.string.card_war_dealer, name(opponentCard))
        // Without animation, onEnd runs synchronously before showResult returns.
        if (!animated) return onEnd()
        alpha = 0f
        animate().alpha(1f).setDuration(FLIP_MS).withEndAction(onEnd)
    }

    /**
     * The suit's ordinal picks one character of SUITS, so the suit enum's order must match the
     * string's order. The rank indexes CardFaces.ranks.
     */
    private fun name(card: CardModel) = context.getString(CardFaces.ranks[card.rank]) + SUITS[card.suit.ordinal]

    private companion object {
        const val FLIP_MS = 300L
        const val SUITS = "\u2663\u2666\u2665\u2660"
    }
}
