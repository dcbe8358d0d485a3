/*
 * Renders VirtualMenuItem entries of a mixed AdapterItem list through a view-binding layout, for
 * use in an AdapterDelegates-based adapter. The delegate claims only list items that are
 * VirtualMenuItem and inflates the binding without attaching it to the parent. It sets a debounced
 * click listener once per view holder, and refreshes the image and title on every bind.
 */
package org.melvorix.main_menu.impl.presentation.common.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.VirtualSimpleItemBinding
import models.VirtualMenuItems.VirtualMenuItem
import org.melvorix.ui_common.utils.resetState
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun getVirtualSimpleItemAdapterDelegate(
    onItemClickListener: (VirtualMenuItem) -> Unit,
): AdapterDelegate<List<AdapterItem>> = adapterDelegateViewBinding<VirtualMenuItem, AdapterItem, VirtualSimpleItemBinding>(
    { inflater: LayoutInflater, parent: ViewGroup ->
        VirtualSimpleItemBinding.inflate(inflater, parent, false)
    },
    { item, _, _ ->
        item is VirtualMenuItem
    },
    block = {
        binding.root.setDebouncedOnClickListener {
            // item is read on each click, so a reused holder reports the item bound now, not the
            // one it first showed.
            onItemClickListener.invoke(item)
        }

        bind {
            // resetState runs before loadImage, so whatever it clears from a recycled holder's
            // previous item is gone before the new image loads.
            binding.left.resetState()
            binding.left.loadImage(item.image)
            binding.title.setTitle(item.title)
        }
    },
    layoutInflater = { parent ->
        LayoutInflater.from(parent.context)
    },
)
