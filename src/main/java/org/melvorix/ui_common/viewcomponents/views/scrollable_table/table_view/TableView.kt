/*
 * Wraps a vertical RecyclerView of rows in a HorizontalScrollView, so all columns scroll sideways
 * together while the rows scroll vertically. The two listener holders are public so other views
 * can subscribe; each keeps at most one callback, replaced on each set call. Vertical deltas come
 * from the RecyclerView's scroll listener, horizontal ones from the scroll view's own scroll
 * changes.
 */
package org.melvorix.ui_common.viewcomponents.views.scrollable_table.table_view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The body of a scrollable table: its rows in a vertical list that scrolls sideways as a whole.
 * Vertical scrolls are reported to [verticalRecyclerViewListener], sideways ones to
 * [horizontalRecyclerViewListener] with whether columns are hidden on the left and on the right.
 */
class TableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {

    val recyclerView = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    val verticalRecyclerViewListener = VerticalRecyclerViewListener()
    val horizontalRecyclerViewListener = HorizontalRecyclerViewListener()

    init {
        // Wrap-content width lets the list grow as wide as its rows, which gives the scroll view
        // room to scroll.
        addView(recyclerView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only dy is passed on; sideways movement belongs to the enclosing scroll view.
                verticalRecyclerViewListener.listener?.invoke(dy)
            }
        })
        // Moving from scrollX 0 to 30 reports dx 30, left hidden as true, and right hidden as true
        // while there is still room to scroll right.
        setOnScrollChangeListener { _, scrollX, _, oldScrollX, _ ->
            horizontalRecyclerViewListener.listener?.invoke(scrollX - oldScrollX, scrollX > 0, canScrollHorizontally(1))
        }
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        recyclerView.adapter = adapter
    }

    class VerticalRecyclerViewListener {
        /**
         * Internal, so code outside the module can set the callback but not read or fire it.
         */
        internal var listener: ((dy: Int) -> Unit)? = null

        fun setOnVerticalScrollListener(listener: (dy: Int) -> Unit) {
            this.listener = listener
        }
    }

    class HorizontalRecyclerViewListener {
        internal var listener: ((dx: Int, leftShadowVisible: Boolean, rightShadowVisible: Boolean) -> Unit)? = null

        fun setOnHorizontalScrollListener(listener: (dx: Int, leftShadowVisible: Boolean, rightShadowVisible: Boolean) -> Unit) {
            this.listener = listener
        }
    }
}
