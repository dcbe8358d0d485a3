/*
 * Adapter delegate that draws VirtualMenuItems.Simple rows with a line-item layout and reports
 * each tap by the entry's MenuItemModel.
 */
package org.melvorix.main_menu.impl.presentation.common.viewholders

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.melvorix.onexcore.configs.MenuItemModel
import databinding.LineItemBinding
import models.VirtualMenuItems
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** A plain menu row: icon, title and description; a tap reports the row's menu entry. */
fun getLineItemDelegate(
    onItemClickListener: (MenuItemModel) -> Unit,
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<VirtualMenuItems.Simple, AdapterItem, LineItemBinding>(
        { layoutInflater, parent -> LineItemBinding.inflate(layoutInflater, parent, false) },
    ) {
        // The listener is set once per view holder but reads item at tap time, so after recycling
        // it reports the row that is currently bound.
        binding.root.setDebouncedOnClickListener { onItemClickListener(item.id) }
        // Icon, title and subtitle are rewritten from the item on every bind.
        bind {
            binding.icon.setIconResource(item.icon)
            binding.title.setTitle(item.title)
            binding.title.setSubtitle(item.description)
        }
    }
