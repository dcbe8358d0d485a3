/*
 * Shows esports promotions in a list: StockAdapter draws each StockUiModel as a title and
 * description row, and the two delegates attach the toolbar's back action and own the adapter for
 * the fragment's recycler. setup must run before setItems, and release drops the adapter so later
 * setItems calls do nothing.
 */
package org.melvorix.cyber.section.impl.stock.presentation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import javax.inject.Inject
import org.melvorix.cyber.section.impl.databinding.CybergamesStockItemBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import stocklistener.StockItemClickListener

class StockAdapter(itemClickListener: StockItemClickListener) : DelegationAdapter() {
    init {
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<StockUiModel, AdapterItem, CybergamesStockItemBinding>(
                { inflater, parent -> CybergamesStockItemBinding.inflate(inflater, parent, false) }
            ) {
                // Set once per created row; it reads item at tap time, so a recycled row reports
                // the promotion bound to it now.
                binding.root.setOnClickListener { itemClickListener.onItemClick(item) }
                bind {
                    binding.title.text = item.title
                    binding.description.text = item.description
                }
            }
        )
    }
}

class StockToolbarFragmentDelegate @Inject constructor() {
    fun setup(toolbar: MaterialToolbar, onBack: () -> Unit) {
        toolbar.setNavigationOnClickListener { onBack() }
    }
}

class StockRecyclerFragmentDelegate @Inject constructor() {
    private var adapter: StockAdapter? = null

    fun setup(recyclerView: RecyclerView, adapter: StockAdapter) {
        this.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
    }

    fun setItems(items: List<AdapterItem>) {
        // Ignored before setup and after release, since the adapter is then null.
        adapter?.items = items
    }

    fun release(recyclerView: RecyclerView) {
        // Detaching the adapter means the recycler no longer holds it.
        recyclerView.adapter = null
        adapter = null
    }
}
