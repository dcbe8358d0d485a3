/*
 * A ListAdapter whose rows come from four adapter delegates; submitted lists are diffed with
 * AdapterItemDiffCallback, and view types, holders and binding are all routed through the delegate
 * manager against currentList.
 */
package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import org.melvorix.picker.impl.presentation.adapter.viewholders.pickerCurrencyOptionAdapterDelegate
import org.melvorix.picker.impl.presentation.adapter.viewholders.pickerTitleAdapterDelegate
import org.melvorix.picker.impl.presentation.adapter.viewholders.pickerWithImageOptionAdapterDelegate
import org.melvorix.picker.impl.presentation.adapter.viewholders.pickerWithoutImageOptionAdapterDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItemDiffCallback

/**
 * The picker list: title, option and currency rows; a tap on an option reports its id.
 */
class PickerAdapter(onClick: (Int) -> Unit) : ListAdapter<AdapterItem, RecyclerView.ViewHolder>(AdapterItemDiffCallback) {

    /**
     * Delegates are asked in this order for each item, and the three option delegates share the id
     * click callback.
     */
    private val delegates = AdapterDelegatesManager<List<AdapterItem>>(
        pickerTitleAdapterDelegate(),
        pickerWithImageOptionAdapterDelegate(onClick),
        pickerWithoutImageOptionAdapterDelegate(onClick),
        pickerCurrencyOptionAdapterDelegate(onClick),
    )

    /**
     * Uses currentList, the list last committed by the diff, so the view type matches what is
     * bound at the same position.
     */
    override fun getItemViewType(position: Int) = delegates.getItemViewType(currentList, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegates.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegates.onBindViewHolder(currentList, position, holder)
}
