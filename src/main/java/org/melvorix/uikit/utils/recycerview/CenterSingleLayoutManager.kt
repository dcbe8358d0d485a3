/*
 * After each layout, a list holding exactly one item shifts that item so it sits centred on the
 * scrolling axis.
 */
package org.melvorix.uikit.utils.recycerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager that centres the list when it holds a single item.
 */
class CenterSingleLayoutManager(
    context: Context,
    orientation: Int,
) : LinearLayoutManager(context, orientation, false) {

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        if (itemCount != 1 || childCount != 1) return
        val child = getChildAt(0) ?: return
        if (orientation == HORIZONTAL) {
            // Example: a width of 1000 and a 200-wide child at left 16 give an offset of 400 − 16
            // = 384, which moves the child to left 400.
            offsetChildrenHorizontal((width - child.width) / 2 - child.left)
        } else {
            offsetChildrenVertical((height - child.height) / 2 - child.top)
        }
    }
}
