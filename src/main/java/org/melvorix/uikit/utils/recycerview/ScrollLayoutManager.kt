package org.melvorix.uikit.utils.recycerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A horizontal linear layout manager whose scrolling can be switched off.
 */
class ScrollLayoutManager(
    context: Context,
    reverseLayout: Boolean,
) : LinearLayoutManager(context, HORIZONTAL, reverseLayout) {

    var isScrollable = true

    override fun canScrollHorizontally(): Boolean = isScrollable && super.canScrollHorizontally()
}
