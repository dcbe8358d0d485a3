/*
 * Spaces grid cells evenly in a RecyclerView. Every cell gets half the gap on its start and end
 * sides, and the first and last rows get a full gap above and below. The list's own horizontal
 * padding is set so that the outer edge space adds up to edgeSpace. The row comes from the
 * position divided by spanCount, so each item is taken to fill one column.
 */
package org.melvorix.uikit.components.promostorecollection

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil

internal class GridSpacingItemDecoration(
    private val spaceBetweenItems: Int,
    private val edgeSpace: Int,
    private val spanCount: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        layoutParams.spanIndex
        val totalItems = parent.adapter?.itemCount ?: 0
        // Falls back to the layout position when the adapter position is unknown. If neither is
        // known, the offsets stay unset.
        var position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view)
        }
        if (position == RecyclerView.NO_POSITION) return

        val rowIndex = position / spanCount
        // With 5 items and spanCount 2, rowCount is ceil(2.5) = 3, so position 4 falls in row 2,
        // the last row.
        val rowCount = ceil(totalItems.toDouble() / spanCount).toInt()
        val isLtr = parent.layoutDirection == View.LAYOUT_DIRECTION_LTR

        applyRowOffsets(
            outRect = outRect,
            rowIndex = rowIndex,
            rowCount = rowCount,
            isLtr = isLtr,
            parent = parent
        )
    }

    // Outer rows get a full gap above/below, inner edges share half a gap each.
    private fun applyRowOffsets(
        outRect: Rect,
        rowIndex: Int,
        rowCount: Int,
        isLtr: Boolean,
        parent: RecyclerView,
    ) {
        // With spaceBetweenItems 16 and edgeSpace 24, the padding is 16, and the cell's half gap
        // of 8 brings the edge to 24. An odd gap loses a pixel to integer division.
        val recyclerPadding = edgeSpace - (spaceBetweenItems / 2)
        parent.setPadding(recyclerPadding, 0, recyclerPadding, 0)

        val isFirstRow = rowIndex == 0
        val isLastRow = rowIndex >= rowCount - 1

        outRect.top = if (isFirstRow) spaceBetweenItems else spaceBetweenItems / 2
        outRect.bottom = if (isLastRow) spaceBetweenItems else spaceBetweenItems / 2

        setStartOffset(outRect, spaceBetweenItems / 2, isLtr)
        setEndOffset(outRect, spaceBetweenItems / 2, isLtr)
    }

    /**
     * Start and end map to opposite physical sides in RTL layouts.
     */
    private fun setStartOffset(outRect: Rect, spacingPx: Int, isLtr: Boolean): Rect = outRect
        .apply { if (isLtr) left = spacingPx else right = spacingPx }

    private fun setEndOffset(outRect: Rect, spacingPx: Int, isLtr: Boolean): Rect = outRect
        .apply { if (isLtr) right = spacingPx else left = spacingPx }
}
