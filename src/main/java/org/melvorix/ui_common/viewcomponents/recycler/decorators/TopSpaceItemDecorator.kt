/*
 * Adds a top offset to rows chosen by their item, looked up in a ListAdapter's current list.
 */
package org.melvorix.ui_common.viewcomponents.recycler.decorators

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** Puts [topSpacing] above the rows of a list adapter whose item [applyToItem] accepts. */
class TopSpaceItemDecorator(
    private val topSpacing: Int,
    private val applyToItem: (Any?) -> Boolean,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // For other adapter types or out-of-range positions the item is null, and applyToItem is
        // still asked with that null.
        val item = (parent.adapter as? ListAdapter<*, *>)?.currentList?.getOrNull(position)
        if (position != RecyclerView.NO_POSITION && applyToItem(item)) outRect.top = topSpacing
    }
}
