/*
 * Turns a choice-game result into a slot grid. The drawn values are split into rows of five, and
 * each value is mapped to a cell type by index. The grid is shown on a reel view added as the
 * layout's first child with weight 1. Each row whose run of equal symbols from the left reaches
 * three becomes a win line.
 */
package org.melvorix.lucky_slot.presentation.game

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import coreresources.R
import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameViewModel
import org.melvorix.lucky_slot.presentation.views.LuckySlotReelView
import uimodels.GameAreaUiModel
import uimodels.LuckySlotCellUiType
import uimodels.WinLineUiModel

/** A grid of five rows of five cells; a row's run of alike symbols from the left is a win line. */
class LuckySlotGameFragment : ChoiceGameFragment() {

    override val game = "LuckySlot"

    override val pick = false

    override val options = listOf(
        R.string.lucky_slot_cherry,
        R.string.lucky_slot_bell,
        R.string.lucky_slot_seven,
        R.string.lucky_slot_bar
    )

    lateinit var reels: LuckySlotReelView

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        reels = LuckySlotReelView(requireContext())
        (requireView() as ViewGroup).addView(reels, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    override fun onResult(result: ChoiceGameViewModel.Result) {
        // For example, ten drawn values make two rows, and a value of 2 maps to the cell type at
        // index 2.
        val rows = result.drawn.chunked(ROW).map { row -> row.map { LuckySlotCellUiType.values()[it] } }
        reels.setupGameArea(GameAreaUiModel(rows))
        // For example, row [1,1,1,0,1] has a run of 3 and gives a line (row index, 3, symbol 1).
        // Row [0,2,...] has a run of 1 and gives no line.
        reels.setupWinLines(rows.mapIndexedNotNull { index, row ->
            row.takeWhile { it == row[0] }.size.takeIf { it >= MIN_LINE }?.let { WinLineUiModel(index, it, row[0]) }
        })
    }

    private companion object {
        const val ROW = 5
        const val MIN_LINE = 3
    }
}
