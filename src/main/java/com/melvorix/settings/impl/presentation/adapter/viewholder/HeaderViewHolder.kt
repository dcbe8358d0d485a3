package com.melvorix.settings.impl.presentation.adapter.viewholder

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import security.settings.ui.HeaderUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import yi.ItemHeaderBinding

fun headerAdapterDelegate(): AdapterDelegate<List<AdapterItem>> {
    // Inflated with attachToParent false because the RecyclerView attaches the item view itself;
    // only HeaderUiModel entries are routed here.
    return adapterDelegateViewBinding<HeaderUiModel, AdapterItem, ItemHeaderBinding>(
        viewBinding = { inflater, parent -> ItemHeaderBinding.inflate(inflater, parent, false) },
        block = {
            bind {
                binding.toolbar.setTitle(item.title)
            }
        },
    )
}
