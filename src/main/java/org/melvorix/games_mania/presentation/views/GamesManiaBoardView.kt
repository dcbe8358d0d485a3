/*
 * A six-column grid of text cells, rebuilt from each cell list. showWay schedules one delayed post
 * per step of the way and calls the callback once, after the last step has run, with the cells lit
 * and their coefficients.
 */
package org.melvorix.games_mania.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout
import android.widget.TextView
import gamesmaniamodels.GameInfo
import models.SelectedCell

/** Games Mania's ring of cells: each shows its prize or puzzle piece, the chip's cell marked; a way is lit cell by cell. */
class GamesManiaBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GridLayout(context, attrs) {

    private var cells = emptyList<GameInfo>()
    private var onCellsSelected: (List<SelectedCell>) -> Unit = {}

    init {
        columnCount = COLUMNS
    }

    fun setOnCellsSelected(callback: (List<SelectedCell>) -> Unit) {
        onCellsSelected = callback
    }

    fun setCells(cells: List<GameInfo>) {
        this.cells = cells
        removeAllViews()
        cells.forEach { cell ->
            addView(TextView(context).apply {
                text = buildString {
                    if (cell.current) append("● ")
                    // A current, collected puzzle cell reads "● Puzzle ✓". A prize cell with
                    // coefficient 2.0 reads "x2.0".
                    append(if (cell.puzzle) (if (cell.collected) "Puzzle ✓" else "Puzzle") else "x${cell.coefficient}")
                }
                isSelected = cell.current
                setPadding(PADDING, PADDING, PADDING, PADDING)
            })
        }
    }

    /** Lights the [way] cell by cell, then reports the cells lit. */
    fun showWay(way: List<Int>) {
        if (way.isEmpty()) return
        val lit = mutableListOf<SelectedCell>()
        way.forEachIndexed { step, cell ->
            postDelayed({
                getChildAt(cell)?.isSelected = true
                // An index outside the cell list lights nothing and is reported with coefficient
                // 0.0.
                lit += SelectedCell(cell, cells.getOrNull(cell)?.coefficient ?: 0.0)
                // The count check fires the callback only on the final step, with a copy of the
                // list.
                if (lit.size == way.size) onCellsSelected(lit.toList())
            }, STEP_MS * (step + 1))
        }
    }

    private companion object {
        const val COLUMNS = 6
        const val PADDING = 8
        const val STEP_MS = 100L
    }
}
