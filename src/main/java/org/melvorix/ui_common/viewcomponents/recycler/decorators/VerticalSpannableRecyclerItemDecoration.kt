package org.melvorix.ui_common.viewcomponents.recycler.decorators

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/**
 * Spaces the items of a delegate-adapter list that [predicate] picks: [verticalSpace] above each,
 * [horizontalSpace] at both sides, [topSpace] above the list's first item and [bottomSpace] below
 * its last. Other items keep no offsets.
 */
class VerticalSpannableRecyclerItemDecoration(
    private val verticalSpace: Int,
    private val horizontalSpace: Int,
    private val topSpace: Int,
    private val bottomSpace: Int,
    private val predicate: (Any?) -> Boolean,
    context: Context,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val items = (parent.adapter as? AsyncListDifferDelegationAdapter<*>)?.items ?: return
        if (position == RecyclerView.NO_POSITION || !predicate(items.getOrNull(position))) return
        outRect.left = horizontalSpace
        outRect.right = horizontalSpace
        outRect.top = if (position == 0) topSpace else verticalSpace
        if (position == items.lastIndex) outRect.bottom = bottomSpace
    }
}
