/*
 * Builds an adapter delegate for decorated line menu items. Each bind sets the icon, title,
 * subtitle, image and row background from a VirtualMenuItems.DecoratedLine item, and a tap
 * anywhere on the row passes its MenuItemModel to the callback.
 */
package org.melvorix.main_menu.impl.presentation.common.viewholders

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.melvorix.onexcore.configs.MenuItemModel
import databinding.DecoratedLineItemBinding
import models.VirtualMenuItems
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import org.melvorix.uikit.utils.getAttrColor

fun getDecoratedLineItemDelegate(
    onItemClickListener: (MenuItemModel) -> Unit,
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<VirtualMenuItems.DecoratedLine, AdapterItem, DecoratedLineItemBinding>(
        { layoutInflater, parent -> DecoratedLineItemBinding.inflate(layoutInflater, parent, false) },
    ) {
        // The item is read at tap time, so a reused row reports whatever item it currently shows.
        binding.root.setDebouncedOnClickListener {
            onItemClickListener(item.menuItemModel)
        }
        bind {
            with(item) {
                binding.icon.setIconResource(icon)
                // iconTint is resolved as a theme attribute, while iconBackgroundTint is handed to
                // the icon as it is.
                binding.icon.setIconTint(getAttrColor(context, iconTint))
                binding.icon.setIconBackgroundTint(iconBackgroundTint)
                binding.title.setTitle(title)
                binding.title.setSubtitle(subtitle)
                binding.image.setImageResource(imageResource)
                binding.root.setBackgroundResource(backgroundResource)
            }
        }
    }
