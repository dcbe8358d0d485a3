/*
 * Builds a RecyclerView adapter delegate that inflates the header row and shows the title of each
 * CallbackHeaderItem. It claims only list items that are CallbackHeaderItem instances. The row is
 * inflated unattached, so the RecyclerView attaches it itself.
 */
package org.melvorix.callback.impl.presentation.history.adapter.holder

import android.view.LayoutInflater
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.ItemCallbackHeaderBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import uimodel.CallbackHeaderItem

fun headerAdapterDelegate() = adapterDelegateViewBinding<CallbackHeaderItem, AdapterItem, ItemCallbackHeaderBinding>(
    viewBinding = { layoutInflater, parent -> ItemCallbackHeaderBinding.inflate(layoutInflater, parent, false) },
    on = { item, _, _ -> item is CallbackHeaderItem },
    block = {
        bind {
            // Runs on every rebind, so a recycled row always shows the current item's title.
            binding.title.setTitle(item.title)
        }
    },
    layoutInflater = { parent -> LayoutInflater.from(parent.context) }
)
