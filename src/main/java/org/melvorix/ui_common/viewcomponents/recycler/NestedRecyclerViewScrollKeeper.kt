package org.melvorix.ui_common.viewcomponents.recycler

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject

/** Keeps the scroll position of lists nested in a list's rows, by row key, while the rows are recycled. */
class NestedRecyclerViewScrollKeeper @Inject constructor() {

    private val states = mutableMapOf<String, Parcelable?>()

    /** Saves [recyclerView]'s position under [key] (call before its row is bound to another item). */
    fun save(key: String, recyclerView: RecyclerView) {
        states[key] = recyclerView.layoutManager?.onSaveInstanceState()
    }

    /** Puts [recyclerView] back where it was under [key], or at its start. */
    fun restore(key: String, recyclerView: RecyclerView) {
        val state = states[key]
        if (state != null) recyclerView.layoutManager?.onRestoreInstanceState(state) else recyclerView.scrollToPosition(0)
    }
}
