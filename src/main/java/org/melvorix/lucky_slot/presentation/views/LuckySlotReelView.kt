/*
 * Draws a 5-by-5 grid of slot symbols and highlights winning lines on it. setupGameArea resets
 * every cell to full opacity and its default image. setupWinLines then changes the images of the
 * winning cells and dims the rest, so it works on whatever grid the last setupGameArea call left.
 */
package org.melvorix.lucky_slot.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import databinding.LuckySlotReelBinding
import kotlin.LazyThreadSafetyMode
import uimodels.GameAreaUiModel
import uimodels.WinLineUiModel

class LuckySlotReelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: LuckySlotReelBinding by lazy(LazyThreadSafetyMode.NONE) {
        LuckySlotReelBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The outer index is the row and the inner index the column; the first use inflates the layout
     * through binding.
     */
    private val views: List<List<ImageView>> by lazy {
        listOf(
            listOf(
                binding.row1Cell1,
                binding.row1Cell2,
                binding.row1Cell3,
                binding.row1Cell4,
                binding.row1Cell5
            ),
            listOf(
                binding.row2Cell1,
                binding.row2Cell2,
                binding.row2Cell3,
                binding.row2Cell4,
                binding.row2Cell5
            ),
            listOf(
                binding.row3Cell1,
                binding.row3Cell2,
                binding.row3Cell3,
                binding.row3Cell4,
                binding.row3Cell5
            ),
            listOf(
                binding.row4Cell1,
                binding.row4Cell2,
                binding.row4Cell3,
                binding.row4Cell4,
                binding.row4Cell5
            ),
            listOf(
                binding.row5Cell1,
                binding.row5Cell2,
                binding.row5Cell3,
                binding.row5Cell4,
                binding.row5Cell5
            )
        )
    }

    /**
     * cellsUiLayout needs at least five rows of at least five cells each, or indexing throws
     * IndexOutOfBoundsException; extra entries are ignored.
     */
    fun setupGameArea(gameAreaUiModel: GameAreaUiModel) {
        views.forEachIndexed { rowIndex, row ->
            row.forEachIndexed { columnIndex, cell ->
                cell.alpha = 1f
                cell.setImageResource(gameAreaUiModel.cellsUiLayout[rowIndex][columnIndex].defaultImageRes)
            }
        }
    }

    fun setupWinLines(winLines: List<WinLineUiModel>) {
        // With no win lines the grid keeps its current images and opacity.
        if (winLines.isEmpty()) {
            return
        }
        val selectedViews = mutableListOf<ImageView>()
        val allViews = views.flatten()
        for (winLine in winLines) {
            val indexRow = winLine.rowIndex
            val lineElementsCount = winLine.lineElementsCount
            // Each line covers the first lineElementsCount cells of its row, counting from the
            // left. For example, rowIndex 2 with count 3 marks views[2][0..2] and leaves 22 cells
            // to dim. A count above five or a row index outside 0..4 throws.
            for (i in 0 until lineElementsCount) {
                views[indexRow][i].setImageResource(winLine.cellUiType.selectedImageRes)
                selectedViews.add(views[indexRow][i])
            }
        }
        // Dim every cell that is not part of a winning line.
        (allViews - selectedViews.toSet()).toList().forEach {
            it.alpha = 0.3f
        }
        // A cell listed by several win lines appears more than once here; setting its alpha again
        // changes nothing.
        selectedViews.forEach {
            it.alpha = 1f
        }
    }

    companion object
}
