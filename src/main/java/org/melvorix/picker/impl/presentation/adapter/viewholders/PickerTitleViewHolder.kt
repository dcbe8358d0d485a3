/*
 * Builds the adapter delegate that shows PickerTitleItem rows in a list of AdapterItem: it
 * inflates PickerTitleBinding per holder and copies the item's title into tvTitle on each bind.
 */
package org.melvorix.picker.impl.presentation.adapter.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.PickerTitleBinding
import model.PickerTitleItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun pickerTitleAdapterDelegate(): AdapterDelegate<List<AdapterItem>> {
    val block: AdapterDelegateViewBindingViewHolder<PickerTitleItem, PickerTitleBinding>.() -> Unit = {
        bind {
            // This runs on every bind, so a recycled holder shows the title of the item now at its
            // position.
            binding.tvTitle.text = item.title
        }
    }
    return adapterDelegateViewBinding(
        { layoutInflater: LayoutInflater, parent: ViewGroup ->
            PickerTitleBinding.inflate(layoutInflater, parent, false)
        },
        { item: AdapterItem, _: List<AdapterItem>, _: Int -> item is PickerTitleItem },
        { parent: ViewGroup -> LayoutInflater.from(parent.context) },
        block,
    )
}
