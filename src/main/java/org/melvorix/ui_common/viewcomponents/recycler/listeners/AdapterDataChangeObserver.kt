/*
 * Lets callers react to adapter updates through lambdas; any callback left out does nothing.
 * Range-changed notifications are not overridden, so they reach the base class's empty handlers
 * rather than onChanged.
 */
package org.melvorix.ui_common.viewcomponents.recycler.listeners

import androidx.recyclerview.widget.RecyclerView

/** Passes an adapter's item changes to the given callbacks. */
class AdapterDataChangeObserver(
    private val onChanged: () -> Unit = {},
    private val onInserted: (positionStart: Int, itemCount: Int) -> Unit = { _, _ -> },
    private val onRemoved: (positionStart: Int, itemCount: Int) -> Unit = { _, _ -> },
    private val onMoved: (fromPosition: Int, toPosition: Int, itemCount: Int) -> Unit = { _, _, _ -> },
) : RecyclerView.AdapterDataObserver() {

    // The property has this method's name, so invoke reaches the lambda; a bare onChanged() would
    // call this method again.
    override fun onChanged() = onChanged.invoke()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onInserted(positionStart, itemCount)

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onRemoved(positionStart, itemCount)

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onMoved(fromPosition, toPosition, itemCount)
}
