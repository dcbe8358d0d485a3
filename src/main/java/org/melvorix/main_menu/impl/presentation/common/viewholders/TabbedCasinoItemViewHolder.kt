/*
 * Builds a list adapter delegate that inflates TabbedCasinoItemBinding for
 * VirtualMenuItems.TabbedCasinoItem entries, with one click listener per holder that forwards the
 * bound entry's menuItem. Each bind sets the left icon, title and subtitle; there is no end image.
 */
package org.melvorix.main_menu.impl.presentation.common.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.melvorix.onexcore.configs.MenuItemModel
import databinding.TabbedCasinoItemBinding
import models.VirtualMenuItems
import org.melvorix.ui_common.utils.prepare
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setBlockingClickListener

/**
 * Callers receive only the MenuItemModel, never the adapter item.
 */
fun getCasinoMenuItemAdapterDelegate(
    onItemClickListener: (MenuItemModel) -> Unit
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<VirtualMenuItems.TabbedCasinoItem, AdapterItem, TabbedCasinoItemBinding>(
        { inflater: LayoutInflater, parent: ViewGroup ->
            TabbedCasinoItemBinding.inflate(inflater, parent, false)
        }
    ) {
        binding.root.setBlockingClickListener { onItemClickListener(item.menuItem) }
        bind {
            // prepare runs on every bind, before the icon is set, keeping that order for each
            // reused cell.
            binding.left.prepare()
            binding.left.setIconResource(item.icon)
            binding.content.setTitle(item.title)
            binding.content.setSubtitle(item.subtitle)
        }
    }
