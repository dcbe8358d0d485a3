/*
 * Draws the dealt cards as rows of text labels and is driven in order. setCardsFinishState lays
 * the cards out, showWin then marks the win card's labels, and finish dims the rest. reset clears
 * the table for the next round.
 */
package org.melvorix.pharaohs_kingdom.presentation.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import org.melvorix.pharaohs_kingdom.R
import org.melvorix.pharaohs_kingdom.domain.models.PharaohsCardTypeModel

/** Pharaoh's Kingdom's table: a row of cards each, the win card's cards lit when it won, dimmed once the round is over. */
class PharaohsCardsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Pairs each card with its label so showWin and finish can find labels by kind. It is cleared
     * together with the views on reset.
     */
    private val cards = mutableListOf<Pair<PharaohsCardTypeModel, TextView>>()

    init {
        orientation = VERTICAL
    }

    fun reset() {
        removeAllViews()
        cards.clear()
        alpha = 1f
    }

    fun setCardsFinishState(cardsOnTable: List<List<PharaohsCardTypeModel>>, winCard: PharaohsCardTypeModel) {
        reset()
        cardsOnTable.forEach { row ->
            addView(LinearLayout(context).apply {
                row.forEach { card ->
                    val view = TextView(context).apply { text = context.getString(NAMES[card.ordinal]); setPadding(16, 16, 16, 16) }
                    cards += card to view
                    addView(view)
                }
            })
        }
    }

    fun showWin(winCard: PharaohsCardTypeModel) {
        cards.filter { it.first == winCard }.forEach { (_, view) -> view.isSelected = true; view.setBackgroundColor(Color.rgb(0xE0, 0xB0, 0x30)) }
    }

    fun finish() {
        // Labels not marked by showWin fade to 60%. If finish is called without showWin, every
        // label fades.
        cards.filter { !it.second.isSelected }.forEach { it.second.alpha = 0.6f }
    }

    private companion object {
        val NAMES = listOf(
            R.string.pharaohs_kingdom_ankh, R.string.pharaohs_kingdom_scarab, R.string.pharaohs_kingdom_eye,
            R.string.pharaohs_kingdom_sphinx, R.string.pharaohs_kingdom_pharaoh
        )
    }
}
