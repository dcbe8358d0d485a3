/*
 * Builds a RecyclerView adapter delegate for call menu items that inflates the row binding and
 * fills it from a VirtualMenuItems.Call item. Payload updates rewrite only the subtitle, and
 * end-icon taps pass the item's MenuItemModel to the callback.
 */
package org.melvorix.main_menu.impl.presentation.common.viewholders

import android.content.res.ColorStateList
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.melvorix.onexcore.configs.MenuItemModel
import databinding.CallMenuItemBinding
import models.VirtualMenuItems
import org.melvorix.ui_common.utils.bindWithPayloads
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.setBackgroundTint
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import org.melvorix.uikit.utils.getAttrColor

fun getCallMenuItemAdapterDelegate(
    onItemClickListener: (MenuItemModel) -> Unit,
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<VirtualMenuItems.Call, AdapterItem, CallMenuItemBinding>(
        { layoutInflater, parent -> CallMenuItemBinding.inflate(layoutInflater, parent, false) },
    ) {
        // Only the end icon is clickable, not the whole row. The item is read at tap time, so a
        // reused holder reports the item it currently shows.
        binding.endIcon.setDebouncedOnClickListener {
            onItemClickListener(item.menuItemModel)
        }
        bindWithPayloads<VirtualMenuItems.Call.Payload>(
            {
                // iconTint is a theme attribute resolved for this context, and it tints the cell
                // background rather than the icon.
                binding.cell.setBackgroundTint(
                    ColorStateList.valueOf(getAttrColor(context, item.iconTint)),
                )
                binding.icon.setIconResource(item.icon)
                binding.title.setTitle(item.title)
                binding.title.setSubtitle(item.subtitle)
            },
            { payloads ->
                // Every payload only refreshes the subtitle.
                payloads.forEach { _ ->
                    binding.title.setSubtitle(item.subtitle)
                }
            },
        )
    }
