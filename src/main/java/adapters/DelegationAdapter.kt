package adapters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter as ItemsAdapter

/** Puts a screen's rows adapter on its list and hands it new rows. */
class DelegationAdapter {
    private var adapter: ItemsAdapter? = null

    fun attach(recyclerView: RecyclerView, adapter: ItemsAdapter) {
        this.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
    }

    fun setItems(items: List<AdapterItem>) {
        adapter?.items = items
    }

    fun detach(recyclerView: RecyclerView) {
        recyclerView.adapter = null
        adapter = null
    }

    fun setup(recyclerView: RecyclerView, adapter: ItemsAdapter) = attach(recyclerView, adapter)

    /** Hands the rows over; [commitCallback] runs once the list shows them. */
    fun submitItems(items: List<AdapterItem>, commitCallback: () -> Unit = {}) {
        adapter?.setItems(items) { commitCallback() }
    }

    fun release(recyclerView: RecyclerView) = detach(recyclerView)
}
