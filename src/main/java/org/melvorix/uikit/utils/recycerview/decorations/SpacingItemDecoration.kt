package org.melvorix.uikit.utils.recycerview.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a linear list: [spaceBetween] between items, [edgeSpace] before the first and after
 * the last item, [crossSpace] across the list (below items of a horizontal list, beside items of
 * a vertical one).
 */
class SpacingItemDecoration(
    private val spaceBetween: Int,
    private val edgeSpace: Int,
    private val crossSpace: Int = 0,
    private val orientation: Int = RecyclerView.HORIZONTAL,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val before = if (position == 0) edgeSpace else spaceBetween / 2
        val after = if (position == last) edgeSpace else spaceBetween - spaceBetween / 2
        if (orientation == RecyclerView.HORIZONTAL) {
            val rtl = parent.layoutDirection == View.LAYOUT_DIRECTION_RTL
            outRect.set(if (rtl) after else before, 0, if (rtl) before else after, crossSpace)
        } else {
            outRect.set(crossSpace, before, crossSpace, after)
        }
    }
}
