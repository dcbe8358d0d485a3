/*
 * Builds a list adapter delegate that inflates EndIconLineItemBinding for
 * VirtualMenuItems.EndIconLineItem entries and fills the cell's left icon, title, subtitle and end
 * image from the bound item. The click listener is set once per view holder, and bind runs again
 * each time the holder is reused.
 */
package org.melvorix.main_menu.impl.presentation.common.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.melvorix.onexcore.configs.MenuItemModel
import databinding.EndIconLineItemBinding
import models.VirtualMenuItems
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setBlockingClickListener

/**
 * Menu cell with a left icon and an end icon.
 */
fun getEndIconLineItemDelegate(
    onItemClickListener: (MenuItemModel) -> Unit
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<VirtualMenuItems.EndIconLineItem, AdapterItem, EndIconLineItemBinding>(
        { inflater: LayoutInflater, parent: ViewGroup ->
            EndIconLineItemBinding.inflate(inflater, parent, false)
        }
    ) {
        // Registered once, but it reads item only when the click fires, so after rebinding it
        // forwards the currently bound entry's menuItem.
        binding.root.setBlockingClickListener { onItemClickListener(item.menuItem) }
        // All four views are set on every bind, so a recycled cell keeps nothing from the previous
        // entry.
        bind {
            binding.left.setIconResource(item.icon)
            binding.content.setTitle(item.title)
            binding.content.setSubtitle(item.subtitle)
            binding.endIcon.setImageResource(item.imageRes)
        }
    }
