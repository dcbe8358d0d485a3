package org.melvorix.main_menu.impl.presentation.common.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.VirtualSimpleItemBinding
import models.VirtualMenuItems.VirtualMenuItem
import org.melvorix.ui_common.utils.resetState
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import u5.c
import v5.b

fun getVirtualSimpleItemAdapterDelegate(
    onItemClickListener: (VirtualMenuItem) -> Unit,
): c<List<AdapterItem>> = b<VirtualMenuItem, AdapterItem, VirtualSimpleItemBinding>(
    { inflater: LayoutInflater, parent: ViewGroup ->
        VirtualSimpleItemBinding.inflate(inflater, parent, false)
    },
    { item, _, _ ->
        item is VirtualMenuItem
    },
    {
        // c() is the holder's binding, g() its bound item, b { } its bind callback
        c().root.setDebouncedOnClickListener {
            // g() is read on each click, so a reused holder reports the item bound now, not the
            // one it first showed.
            onItemClickListener.invoke(g())
        }

        b {
            // Reset before loading because holders are reused for different items.
            c().left.resetState()
            c().left.loadImage(g().image)
            c().title.setTitle(g().title)
        }
    },
    { parent ->
        LayoutInflater.from(parent.context)
    },
)
