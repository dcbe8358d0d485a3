/*
 * Leaves a gap below each row but the last and paints the divider into that gap. getItemOffsets
 * reserves the space and onDraw fills it, and both pick rows through hasDivider, so reserved and
 * painted rows match.
 */
package org.melvorix.ui_common.viewcomponents.recycler.decorators

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Draws [divider] (its own height, across the list) below every row but the last. */
class DividerItemDecoration(private val divider: Drawable?) : RecyclerView.ItemDecoration() {

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // With 5 items, positions 0 to 3 qualify and 4 does not; a null adapter counts as 0 items,
        // so no row qualifies.
        return divider != null && position != RecyclerView.NO_POSITION && position < (parent.adapter?.itemCount ?: 0) - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDivider(view, parent)) outRect.bottom = divider!!.intrinsicHeight.coerceAtLeast(0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            // Adding the bottom margin starts the divider below the row's margin, where the
            // decoration's offset lies.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + drawable.intrinsicHeight.coerceAtLeast(0))
            drawable.draw(canvas)
        }
    }
}
