/*
 * Builds a RecyclerView adapter delegate that shows each MenuPromotionsItem in an AdapterItem list
 * as a cell with a title, subtitle and icon. A tap anywhere on the cell passes the item's
 * MenuItemModel to onItemClick.
 */
package com.melvorix.main_menu.adapters

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.melvorix.onexcore.configs.MenuItemModel
import mainmenubinding.MainMenuPromotionsFaceliftBinding
import menuitems.MenuPromotionsItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setOnDebouncedClickListener

/**
 * Adapter delegate for the face-lifted promotions menu cell.
 */
fun menuPromotionsFaceLiftDelegate(
    onItemClick: (MenuItemModel) -> Unit,
) = adapterDelegateViewBinding<MenuPromotionsItem, AdapterItem, MainMenuPromotionsFaceliftBinding>(
    { layoutInflater, root -> MainMenuPromotionsFaceliftBinding.inflate(layoutInflater, root, false) },
) {
    // The listener is attached once, when the holder is created. It reads item at tap time, so a
    // recycled holder reports the entry it currently shows.
    binding.root.setOnDebouncedClickListener { onItemClick(item.menuItem) }

    bind {
        with(binding) {
            cell.setTitle(MenuItemUi.title(item.menuItem))
            cell.setSubtitle(MenuItemUi.subtitle(item.menuItem))
            icon.setImageResource(MenuItemUi.icon(item.menuItem))
        }
    }
}
