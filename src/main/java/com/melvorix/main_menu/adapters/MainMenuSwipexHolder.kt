/*
 * Builds a list-adapter delegate for Swipex main-menu entries that claims only MainMenuSwipexItem
 * elements and inflates MainMenuSwipexBinding without attaching it to the parent. A debounced
 * click passes the item's MenuItemModel to onItemClick. No bind step is registered, so the row's
 * content comes from the inflated layout alone.
 */
package com.melvorix.main_menu.adapters

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvorix.onexcore.configs.MenuItemModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import tc.MainMenuSwipexItem
import uc.MainMenuSwipexBinding

fun menuSwipexDelegate(onItemClick: (MenuItemModel) -> Unit): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<MainMenuSwipexItem, AdapterItem, MainMenuSwipexBinding>(
        { layoutInflater, parent -> MainMenuSwipexBinding.inflate(layoutInflater, parent, false) },
        { item, _, _ -> item is MainMenuSwipexItem },
        block = {
            binding.root.setDebouncedOnClickListener {
                onItemClick(item.item)
            }
        },
        layoutInflater = { parentView: ViewGroup ->
            LayoutInflater.from(parentView.context)
        },
    )
