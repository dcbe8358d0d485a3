/*
 * Builds a recycler adapter delegate for the promo-code menu row. Debounced clicks report the
 * bound item's menu model, and every bind, with or without payloads, redraws the title, subtitle
 * visibility, subtitle text and icon.
 */
package com.melvorix.main_menu.adapters

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvorix.onexcore.configs.MenuItemModel
import hi4.MainMenuPromoCodesFaceliftBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import tc.MenuPromoCodeItem

fun menuPromoCodeFaceLiftDelegate(onItemClick: (MenuItemModel) -> Unit) =
    adapterDelegateViewBinding<MenuPromoCodeItem, AdapterItem, MainMenuPromoCodesFaceliftBinding>(
        viewBinding = { layoutInflater: LayoutInflater, parent: ViewGroup ->
            MainMenuPromoCodesFaceliftBinding.inflate(layoutInflater, parent, false)
        },
        block = {
            binding.root.setDebouncedOnClickListener { onItemClick.invoke(item.menuItem) }
            bind {
                with(binding.cellTitle) {
                    setTitle(MenuItemUi.title(item.menuItem))
                    setSubtitleVisible(item.subtitleVisible)
                    // The subtitle text depends on both the menu model and the item's extra value,
                    // and is turned into a string with the row's context.
                    setSubtitle(
                        MenuItemUi.subtitleText(item.menuItem, item.extra)
                            .getString(itemView.context),
                    )
                }
                binding.cellIcon.setImageResource(MenuItemUi.icon(item.menuItem))
            }
        })
