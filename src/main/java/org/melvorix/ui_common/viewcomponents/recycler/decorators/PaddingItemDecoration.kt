package org.melvorix.ui_common.viewcomponents.recycler.decorators

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pads a vertical list: [horizontalPadding] pixels at both sides of every item, [verticalPadding]
 * above the first item and below the last.
 */
class PaddingItemDecoration(
    private val horizontalPadding: Int,
    private val verticalPadding: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = horizontalPadding
        outRect.right = horizontalPadding
        if (position == 0) outRect.top = verticalPadding
        if (position == state.itemCount - 1) outRect.bottom = verticalPadding
    }
}
