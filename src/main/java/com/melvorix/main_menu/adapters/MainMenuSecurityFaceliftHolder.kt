/*
 * Builds a RecyclerView adapter delegate that shows each MenuSecurityItem in an AdapterItem list
 * as a cell with a title and subtitle. A tap anywhere on the cell passes the bound item's
 * MenuItemModel to onItemClick.
 */
package com.melvorix.main_menu.adapters

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.melvorix.onexcore.configs.MenuItemModel
import menuitems.MenuSecurityItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setOnDebouncedClickListener
import securitybinding.MainMenuSecurityFaceliftBinding

/**
 * Adapter delegate for the face-lifted security menu cell.
 */
fun menuSecurityFaceLiftDelegate(
    onItemClick: (MenuItemModel) -> Unit,
) = adapterDelegateViewBinding<MenuSecurityItem, AdapterItem, MainMenuSecurityFaceliftBinding>(
    { layoutInflater, root -> MainMenuSecurityFaceliftBinding.inflate(layoutInflater, root, false) },
) {
    binding.root.setOnDebouncedClickListener { onItemClick(item.menuItem) }

    // This block runs on every bind and overwrites both texts, so a recycled view never keeps an
    // earlier entry's title or subtitle.
    bind {
        with(binding) {
            cell.setTitle(MenuItemUi.title(item.menuItem))
            cell.setSubtitle(MenuItemUi.subtitle(item.menuItem))
        }
    }
}
