/*
 * Builds the adapter delegate for the main menu's casino banner row. A tap anywhere on the row
 * reports VIRTUAL to the callback, which is set once when the holder is created.
 */
package com.melvorix.main_menu.adapters

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.melvorix.onexcore.configs.MenuItemModel
import databinding.MainMenuCasinoBannerFaceliftBinding
import model.MainMenuCasinoBannerItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedClickListener

fun menuCasinoBannerFaceLiftDelegate(
    onItemClick: (MenuItemModel) -> Unit,
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<
            MainMenuCasinoBannerItem,
            AdapterItem,
            MainMenuCasinoBannerFaceliftBinding,
            >(
        viewBinding = {
                layoutInflater, parent ->
            MainMenuCasinoBannerFaceliftBinding.inflate(layoutInflater, parent, false)
        },
    ) {

        binding.root.setDebouncedClickListener {
            onItemClick(MenuItemModel.VIRTUAL)
        }

        // Every bind, with or without payloads, resets both title and subtitle from the item's
        // menu entry through MenuItemUi.
        bind {
            binding.cell.setTitle(MenuItemUi.title(item.menuItem))
            binding.cell.setSubtitle(MenuItemUi.subtitle(item.menuItem))
        }
    }
