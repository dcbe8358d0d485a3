/*
 * Splits the spacing between neighbouring columns so each column loses the same width, with full
 * spacing at the grid's outer edges.
 */
package org.melvorix.ui_common.viewcomponents.recycler.decorators

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Equal [spacing] between the columns and rows of a grid of [spanCount] columns, and around it.
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        // With spanCount 3 and spacing 12, columns get left/right 12/4, 8/8 and 4/12, so each
        // inner gap totals 12.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        // Only the first row gets top space; the bottom space of every row separates the rows.
        outRect.top = if (position < spanCount) spacing else 0
        outRect.bottom = spacing
    }
}
