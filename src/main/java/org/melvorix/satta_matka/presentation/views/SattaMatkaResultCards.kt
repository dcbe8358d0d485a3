package org.melvorix.satta_matka.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import sattamatka.R

/**
 * The result row: one card per position, closed until the server's digit is drawn, with the
 * position's coefficient under it. Tapping a card marks or unmarks its position (flags 0/1).
 */
class SattaMatkaResultCards @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val cardViews = List(POSITIONS) { text(20f) }
    private val coefficientViews = List(POSITIONS) { text(12f) }
    private val flags = IntArray(POSITIONS)
    private val values = IntArray(POSITIONS) { CLOSED }
    private var enabledRow = false
    private var resultState = false
    private var dimUnchosen = false
    private var chosenListener: (List<Int>) -> Unit = {}
    private var openCardListener: (Int, Int) -> Unit = { _, _ -> }

    init {
        orientation = VERTICAL
        val density = resources.displayMetrics.density
        val margin = (2 * density).toInt()
        listOf(cardViews to (48 * density).toInt(), coefficientViews to LayoutParams.WRAP_CONTENT).forEach { (views, height) ->
            val row = LinearLayout(context).apply { orientation = HORIZONTAL }
            views.forEach { row.addView(it, LayoutParams(0, height, 1f).apply { setMargins(margin, margin, margin, margin) }) }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        cardViews.forEachIndexed { position, card ->
            card.setOnClickListener {
                if (!enabledRow) return@setOnClickListener
                flags[position] = 1 - flags[position]
                render()
                chosenListener(flags.toList())
            }
        }
        render()
    }

    fun setChosenCardsPositionsListener(listener: (List<Int>) -> Unit) {
        chosenListener = listener
    }

    fun setOpenCardListener(listener: (position: Int, value: Int) -> Unit) {
        openCardListener = listener
    }

    fun setEnable(isEnabled: Boolean) {
        enabledRow = isEnabled
    }

    fun setCoefficients(coefficients: List<Double>) {
        coefficientViews.forEachIndexed { index, view -> view.text = coefficients.getOrNull(index)?.let { "x$it" }.orEmpty() }
    }

    fun clear() {
        flags.fill(0)
        values.fill(CLOSED)
        resultState = false
        dimUnchosen = false
        render()
    }

    /** The drawn digits: each card opens and meets the player's card of its position. */
    fun setResultCards(resultCardsValues: List<Int>) {
        resultCardsValues.take(POSITIONS).forEachIndexed { index, value -> values[index] = value }
        render()
        openCards()
    }

    /** The row as it was: its digits (closed = -1), marks and coefficients. */
    fun setResetResultCards(resultCardsValues: List<Int>, chosenIndexes: List<Int>, coefficients: List<Double>) {
        values.indices.forEach { values[it] = resultCardsValues.getOrElse(it) { CLOSED } }
        selectCards(chosenIndexes)
        setCoefficients(coefficients)
    }

    /** The round is over: the positions not played are dimmed unless some user card stayed empty. */
    fun showResultState(containsNotActivatedEl: Boolean, chosenIndexes: List<Int>) {
        resultState = true
        dimUnchosen = !containsNotActivatedEl && chosenIndexes.isNotEmpty()
        render()
    }

    fun selectCards(chosenIndexes: List<Int>) {
        flags.indices.forEach { flags[it] = if (it in chosenIndexes) 1 else 0 }
        render()
    }

    /** Draws the row again and opens its drawn cards on the user board once more. */
    fun refreshState() {
        render()
        openCards()
    }

    private fun openCards() {
        values.forEachIndexed { position, value -> if (value != CLOSED) openCardListener(position, value) }
    }

    private fun render() {
        cardViews.forEachIndexed { index, card ->
            card.text = if (values[index] == CLOSED) "?" else values[index].toString()
            card.setBackgroundColor(context.getColor(if (flags[index] == 1) R.color.satta_matka_card_active else R.color.satta_matka_card))
            card.alpha = if (resultState && dimUnchosen && flags[index] == 0) 0.4f else 1f
        }
    }

    private fun text(size: Float) = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = size
        setTextColor(context.getColor(R.color.games_text))
    }

    private companion object {
        const val POSITIONS = 8
        const val CLOSED = -1
    }
}
