/*
 * Lays out eight digit cards in a row, each tied by index to a result position. While the board is
 * enabled, taps go to one callback. updateStates picks each card's colour from its digit and its
 * column's active flag, and openCard later replaces that colour with win or lose. refreshCards
 * repaints and fires the full callback when no card is empty.
 */
package org.melvorix.satta_matka.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import org.melvorix.satta_matka.domain.models.states.SattaMatkaGameCardState

/**
 * The player's cards, one column per result position. A card in a marked column is active; once
 * the result is drawn, an active card is opened against the drawn digit (win or lose).
 */
class SattaMatkaUserCardsBoard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val cards = List(CARDS) { NewSattaMatkaCard(context) }
    /**
     * Indexed like cards. It is always replaced whole with exactly eight entries, never changed in
     * place.
     */
    private var activeColumns = List(CARDS) { false }
    private var enabledBoard = true
    private var cardClickListener: (NewSattaMatkaCard) -> Unit = {}
    private var fullFilledListener: () -> Unit = {}

    init {
        orientation = HORIZONTAL
        val margin = (2 * resources.displayMetrics.density).toInt()
        val height = (48 * resources.displayMetrics.density).toInt()
        cards.forEach { card ->
            addView(card, LayoutParams(0, height, 1f).apply { setMargins(margin, margin, margin, margin) })
            // A disabled board drops taps here, so the click callback never sees them.
            card.setOnClickListener { if (enabledBoard) cardClickListener(card) }
        }
    }

    fun setCardClickListener(listener: (NewSattaMatkaCard) -> Unit) {
        cardClickListener = listener
    }

    /** Called when every card holds a digit. */
    fun setFullFilledListener(listener: () -> Unit) {
        fullFilledListener = listener
    }

    fun getCardsNumbersLists(): List<Int> = cards.map { it.getNumber() }

    fun setEnable(isEnabled: Boolean) {
        enabledBoard = isEnabled
    }

    /** Columns flagged 1 are active. */
    fun setActiveColumns(flags: List<Int>) {
        // Only a flag exactly equal to 1 activates a column; missing or other values leave it
        // inactive. For example, [1, 0, 1] activates columns 0 and 2 of eight.
        activeColumns = List(CARDS) { flags.getOrNull(it) == 1 }
        updateStates()
    }

    fun fillCards(numbers: List<Int>, chosenIndexes: List<Int>) {
        cards.forEachIndexed { index, card -> card.setNumber(numbers.getOrElse(index) { NewSattaMatkaCard.EMPTY }) }
        // Here the columns come from indexes, not 0/1 flags, and indexes outside 0..7 have no
        // effect.
        activeColumns = List(CARDS) { it in chosenIndexes }
        updateStates()
    }

    /** The drawn [value] of [position] meets the player's card there. */
    fun openCard(position: Int, value: Int) {
        val card = cards.getOrNull(position) ?: return
        // An inactive column keeps its colour. In an active column, digit 4 against a drawn 4
        // wins, and against a drawn 7 it loses.
        if (!activeColumns[position]) return
        card.changeState(if (card.getNumber() == value) SattaMatkaGameCardState.WIN else SattaMatkaGameCardState.LOSE)
    }

    fun refreshCards() {
        updateStates()
        // Fires on every refresh while all eight cards hold digits, not only the first time.
        if (cards.none { it.getNumber() == NewSattaMatkaCard.EMPTY }) fullFilledListener()
    }

    fun resetBoard() {
        activeColumns = List(CARDS) { false }
        cards.forEach { it.setNumber(NewSattaMatkaCard.EMPTY) }
        updateStates()
    }

    private fun updateStates() {
        cards.forEachIndexed { index, card ->
            val filled = card.getNumber() != NewSattaMatkaCard.EMPTY
            card.changeState(
                when {
                    filled && activeColumns[index] -> SattaMatkaGameCardState.SELECTED_ACTIVE
                    filled -> SattaMatkaGameCardState.SELECTED
                    activeColumns[index] -> SattaMatkaGameCardState.ACTIVE
                    else -> SattaMatkaGameCardState.DEFAULT
                }
            )
        }
    }

    private companion object {
        const val CARDS = 8
    }
}
