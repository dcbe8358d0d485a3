/*
 * Forwards RecyclerView adapter data events to the callbacks passed in. A full change goes to
 * onSetAppBarScrollable, and each range event, with its positions and count, goes to its own
 * callback. attach and detach add and remove the observer on the adapter; register and unregister
 * simply call them.
 */
package org.melvorix.casino.gifts

import androidx.recyclerview.widget.RecyclerView

/**
 * Reports each change of [adapter]'s items while registered, so the screen can re-check whether
 * its collapsing app bar may scroll.
 */
open class AppBarObserver(
    private val adapter: RecyclerView.Adapter<*>,
    private val onSetAppBarScrollable: () -> Unit,
    private val onExpanded: (Int, Int) -> Unit,
    private val onCollapsed: (Int, Int) -> Unit,
    private val onIdle: (Int, Int) -> Unit,
    private val onAdditionalCallback: (Int, Int, Int) -> Unit,
) : RecyclerView.AdapterDataObserver() {

    /**
     * The adapter throws when an observer is registered twice or unregistered while absent, so
     * this flag makes repeated attach or detach calls do nothing.
     */
    private var registered = false

    fun attach() {
        if (!registered) adapter.registerAdapterDataObserver(this)
        registered = true
    }

    fun detach() {
        if (registered) adapter.unregisterAdapterDataObserver(this)
        registered = false
    }

    fun register() = attach()

    fun unregister() = detach()

    override fun onChanged() = onSetAppBarScrollable()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onExpanded(positionStart, itemCount)

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onCollapsed(positionStart, itemCount)

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onIdle(positionStart, itemCount)

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
        onAdditionalCallback(fromPosition, toPosition, itemCount)
}
