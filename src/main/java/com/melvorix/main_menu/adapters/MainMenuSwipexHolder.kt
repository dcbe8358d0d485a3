/*
 * Builds a list-adapter delegate for Swipex main-menu entries that claims only MainMenuSwipexItem
 * elements and inflates MainMenuSwipexBinding without attaching it to the parent. A debounced
 * click passes the item's MenuItemModel to onItemClick. No bind step is registered, so the row's
 * content comes from the inflated layout alone.
 */
package com.melvorix.main_menu.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvorix.onexcore.configs.MenuItemModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import tc.MainMenuSwipexItem
import u5.c_2
import uc.MainMenuSwipexBinding
import v5.b_2

fun menuSwipexDelegate(onItemClick: (MenuItemModel) -> Unit): c_2<List<AdapterItem>> =
    b_2<MainMenuSwipexItem, AdapterItem, MainMenuSwipexBinding>(
        { layoutInflater, parent -> MainMenuSwipexBinding.inflate(layoutInflater, parent, false) },
        { item, _, _ -> item is MainMenuSwipexItem },
        {
            c().root.setDebouncedOnClickListener {
                onItemClick(g().item)
            }
        },
        { parentView: ViewGroup ->
            LayoutInflater.from(parentView.context)
        },
    )
