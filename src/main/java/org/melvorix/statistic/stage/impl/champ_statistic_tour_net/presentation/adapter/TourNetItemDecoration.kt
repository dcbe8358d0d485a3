/*
 * Spaces and joins the game rows of the net by each game's index within its round. getItemOffsets
 * adds a gap above every game with an even index. onDraw walks the rows on screen in pairs and
 * draws a bracket for each even-indexed game that is followed by another game row. Both use game()
 * to skip the tabs row and positions that are stale or out of range.
 */
package org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import netmodels.NetItemUiModel

/**
 * The net's bracket: a gap before each pair of games whose winners meet in the next round, and the
 * line joining the pair on the right.
 */
class TourNetItemDecoration(private val adapter: ChampStatisticTourNetAdapter) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        color = Color.GRAY
        strokeWidth = 2f
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val game = game(parent.getChildAdapterPosition(view)) ?: return
        // PAIR_GAP_DP is in dp, so at density 2 the gap is 32 px. With four games, gaps go above
        // indexes 0 and 2.
        if (game.position % 2 == 0) outRect.top = (PAIR_GAP_DP * view.resources.displayMetrics.density).toInt()
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val x = parent.width - parent.paddingRight - LINE_INSET
        // Only the children currently laid out are walked, so a pair cut by the list's edge gets
        // no bracket until both rows are shown.
        for (i in 0 until parent.childCount - 1) {
            val first = parent.getChildAt(i)
            val second = parent.getChildAt(i + 1)
            val game = game(parent.getChildAdapterPosition(first)) ?: continue
            if (game.position % 2 != 0 || game(parent.getChildAdapterPosition(second)) == null) continue
            val top = (first.top + first.bottom) / 2f
            val bottom = (second.top + second.bottom) / 2f
            canvas.drawLine(x, top, x, bottom, paint)
            // LINE_INSET is in pixels, not dp. The vertical line sits 12 px inside the right
            // padding, and a 12 px tick reaches left from it at each row's middle.
            canvas.drawLine(x - LINE_INSET, top, x, top, paint)
            canvas.drawLine(x - LINE_INSET, bottom, x, bottom, paint)
        }
    }

    private fun game(position: Int): NetItemUiModel.Game? =
        if (position == RecyclerView.NO_POSITION || position >= adapter.itemCount) null else adapter.getItem(position) as? NetItemUiModel.Game

    private companion object {
        const val PAIR_GAP_DP = 16
        const val LINE_INSET = 12f
    }
}
