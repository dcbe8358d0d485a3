/*
 * Stacks a stake label over the pile board and passes new boards, deck turns and the enabled state
 * down to it.
 */
package org.melvorix.solitaire.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import models.SolitaireGameSitModel

/** Solitaire's table: the stake over the board. */
class SolitaireView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val stake = TextView(context)
    /**
     * Public so callers can reach the board's listeners and flows directly.
     */
    val piles = SolitairePilesView(context)

    var betSum: String = ""
        set(value) {
            field = value
            stake.text = value
        }

    var onDeckClick: () -> Unit = {}

    init {
        orientation = VERTICAL
        addView(stake)
        addView(piles)
        // The lambda reads onDeckClick each time, so a listener set after creation is still used.
        piles.onDeckTurn = { onDeckClick() }
    }

    /**
     * Only the model is passed on; the pick and any waiting auto move are dropped with it.
     */
    fun initGame(model: SolitaireGameSitModel, isRepeat: Boolean, isShown: Boolean) = piles.setCards(model)

    fun updateGame(model: SolitaireGameSitModel) = piles.updateCards(model)

    /**
     * The board's tap handler checks its own isEnabled, so disabling this view stops taps on the
     * board too.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        piles.isEnabled = enabled
    }
}
