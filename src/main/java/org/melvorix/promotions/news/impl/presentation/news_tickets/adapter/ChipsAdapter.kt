/*
 * Shows a scrollable list of chip items through a delegate adapter. When a chip is tapped, the
 * adapter stores its position, centres that chip in the attached list, asks for a full rebind and
 * then passes the chip's value to the caller's listener.
 */
package org.melvorix.promotions.news.impl.presentation.news_tickets.adapter

import androidx.recyclerview.widget.RecyclerView
import org.melvorix.promotions.news.impl.presentation.news_tickets.adapter.delegates.createChipItemDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

class ChipsAdapter(clickListener: (String) -> Unit) : DelegationAdapter() {

    private var selectedPosition = 0

    init {
        delegatesManager.addDelegate(
            createChipItemDelegate { value, position ->
                selectedPosition = position
                // Runs after selectedPosition is updated because the scroll reads that field.
                scrollToSelectedChip()
                notifyDataSetChanged()
                clickListener.invoke(value)
            }
        )
    }

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so that scrollToSelectedChip can reach the list; until the adapter is attached,
        // nothing is scrolled.
        this.recyclerView = recyclerView
    }

    private fun scrollToSelectedChip() {
        recyclerView?.apply {
            val layoutManager = layoutManager ?: return
            val selectedView = layoutManager.findViewByPosition(selectedPosition) ?: return
            // for center alignment
            val scrollX = selectedView.left - width / 2 + selectedView.width / 2
            // With a list 1000 px wide and a chip at left 700 and 200 px wide, the offset is 700 -
            // 500 + 100 = 300, which moves the chip centre from 800 to 500. A chip with no
            // laid-out view is not scrolled to.
            smoothScrollBy(scrollX, 0)
        }
    }
}
