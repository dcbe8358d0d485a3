package org.melvorix.ui_common.viewcomponents.recycler.decorators

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a list's rows: [left]/[right] on every row's sides; [top] before the first row and
 * [bottom] after the last, along [orientation] (between rows, [top] on each row after the first).
 */
class SpacingItemDecoration(
    private val left: Int = 0,
    private val top: Int = 0,
    private val right: Int = left,
    private val bottom: Int = top,
    private val orientation: Int = RecyclerView.VERTICAL,
) : RecyclerView.ItemDecoration() {

    /** The same [space] around and between all rows. */
    constructor(space: Int) : this(space, space, space, space)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = position == (parent.adapter?.itemCount ?: 0) - 1
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(left, if (position == 0) top else top / 2, right, if (last) bottom else top - top / 2)
        } else {
            outRect.set(if (position == 0) left else left / 2, top, if (last) right else left - left / 2, bottom)
        }
    }
}
