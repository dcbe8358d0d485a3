package org.melvorix.keno.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import models.CellUiModel

/** The 80 numbers, ten a row; a tap picks or unpicks one, a picked one is marked, a guessed one more. */
class KenoCellsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GridLayout(context, attrs) {

    private var listener: (Int) -> Unit = {}

    init {
        columnCount = COLUMNS
    }

    fun setClickCellListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun setCells(cells: List<CellUiModel>) {
        if (childCount != cells.size) {
            removeAllViews()
            cells.forEach { cell -> addView(coin(context).apply { setOnClickListener { listener(cell.number) } }) }
        }
        cells.forEachIndexed { index, cell ->
            (getChildAt(index) as TextView).apply {
                text = cell.number.toString()
                isSelected = cell.selected
                isActivated = cell.guessed
                alpha = if (cell.selected) 1f else UNPICKED_ALPHA
            }
        }
    }

    private companion object {
        const val COLUMNS = 10
        const val UNPICKED_ALPHA = 0.6f
    }
}

/** A line of ten drawn numbers standing on the board; the guessed ones are marked. */
class KenoCoinsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var animationFinished: () -> Unit = {}

    fun setAnimationFinished(listener: () -> Unit) {
        animationFinished = listener
    }

    fun setNumbers(numbers: List<String>, selectedNumbers: List<Int>) {
        reset()
        numbers.forEach { number ->
            addView(coin(context).apply {
                text = number
                isActivated = number.toInt() in selectedNumbers
            })
        }
        post { animationFinished() }
    }

    fun reset() = removeAllViews()
}

/** A line where drawn numbers roll in one by one; each reports its end to the listener. */
class KenoRollingCoinsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var rollingEnd: (Int) -> Unit = {}
    private var stopped = false

    fun setRollingEndListener(listener: (Int) -> Unit) {
        rollingEnd = listener
    }

    fun revealNumber(number: Int, guessed: Boolean) {
        stopped = false
        addView(coin(context).apply {
            text = number.toString()
            isActivated = guessed
        })
        post { if (!stopped) rollingEnd(number) }
    }

    /** The rolling stops where it is; no end is reported. */
    fun stop() {
        stopped = true
    }

    fun finishAnimation() {
        stopped = true
        children.forEach { it.isVisible = true }
    }

    fun reset() {
        stopped = true
        removeAllViews()
    }
}

/** The payout table: a row per count of numbers picked, a column per count guessed; the current row and cell lit. */
class KenoCoefficientsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setCoefficientsValues(coefficients: List<List<Double>>) {
        removeAllViews()
        coefficients.forEach { row ->
            addView(LinearLayout(context).apply { row.forEach { addView(coin(context).apply { text = "x$it" }) } })
        }
    }

    /** Only the row of [selectedNumbersCount] shows, its cell of [guessedNumbersCount] lit. */
    fun setCounts(selectedNumbersCount: Int, guessedNumbersCount: Int) {
        children.forEachIndexed { index, row ->
            row.isVisible = index == selectedNumbersCount - 1
            (row as LinearLayout).children.forEachIndexed { guessed, cell -> cell.isActivated = guessed == guessedNumbersCount }
        }
    }

    fun reset() {
        children.forEach { row ->
            row.isVisible = true
            (row as LinearLayout).children.forEach { it.isActivated = false }
        }
    }
}

private fun coin(context: Context) = TextView(context).apply {
    gravity = Gravity.CENTER
    minWidth = (COIN_DP * resources.displayMetrics.density).toInt()
}

private const val COIN_DP = 28
