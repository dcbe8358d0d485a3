package com.melvorix.settings.impl.presentation.adapter.viewholder

import fj.HeaderItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import u5.AdapterDelegate
import v5.adapterDelegateViewBinding
import yi.ItemHeaderBinding

fun headerAdapterDelegate(): AdapterDelegate<List<AdapterItem>> {
    // Inflated with attachToParent false because the RecyclerView attaches the item view itself;
    // only HeaderItem entries are routed here.
    return adapterDelegateViewBinding<HeaderItem, AdapterItem, ItemHeaderBinding>(
        viewBinding = { inflater, parent -> ItemHeaderBinding.inflate(inflater, parent, false) },
        block = {
            bind {
                binding.toolbar.setTitle(item.title)
            }
        },
    )
}
