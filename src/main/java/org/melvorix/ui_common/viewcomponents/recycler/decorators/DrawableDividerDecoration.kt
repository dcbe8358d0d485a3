/*
 * Reserves and paints a divider under each row but the last, narrowed by spacing at both sides.
 * The last row is found from state.itemCount rather than the adapter, and the three aliases at the
 * end are other names for this class.
 */
package org.melvorix.ui_common.viewcomponents.recycler.decorators

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Draws [drawable] under each row but the last, inset by [spacing] px at both sides. */
open class DrawableDividerDecoration(private val drawable: Drawable?, private val spacing: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view at NO_POSITION (-1) is below itemCount - 1, so it still gets the gap; a null
        // drawable gives a gap of 0.
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) outRect.bottom = drawable?.intrinsicHeight?.coerceAtLeast(0) ?: 0
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) >= state.itemCount - 1) continue
            val top = child.bottom
            // With width 400, paddings of 16 and spacing 8, the bounds run from x 24 to x 376.
            divider.setBounds(parent.paddingLeft + spacing, top, parent.width - parent.paddingRight - spacing, top + divider.intrinsicHeight.coerceAtLeast(0))
            divider.draw(canvas)
        }
    }
}

typealias DrawableItemDecoration = DrawableDividerDecoration

typealias SpacingDividerItemDecoration = DrawableDividerDecoration

typealias DrawableItemDecorator = DrawableDividerDecoration
