package org.melvorix.special_event.impl.utils.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A linear layout manager that tells, after each layout, whether its list is longer than its view (so it can scroll). */
class ScrollDefinesLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
) : LinearLayoutManager(context, orientation, reverseLayout) {

    private var scrollAbilityListener: ((Boolean) -> Unit)? = null
    private var scrollAvailable: Boolean? = null

    fun setScrollAbilityListener(listener: (Boolean) -> Unit) {
        scrollAbilityListener = listener
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        val available = itemCount > 0 &&
            (findFirstCompletelyVisibleItemPosition() > 0 || findLastCompletelyVisibleItemPosition() < itemCount - 1)
        if (available != scrollAvailable) {
            scrollAvailable = available
            scrollAbilityListener?.invoke(available)
        }
    }
}
