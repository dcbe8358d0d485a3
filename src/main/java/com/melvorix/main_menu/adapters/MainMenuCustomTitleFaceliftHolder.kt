/*
 * Builds a recycler adapter delegate for the custom-title menu row. Debounced row clicks report
 * the bound item's menu model. An empty payload list fully redraws the row, while a non-empty one
 * only unwraps the nested payload lists and applies subtitle visibility changes, leaving the rest
 * of the row unchanged.
 */
package com.melvorix.main_menu.adapters

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvorix.onexcore.configs.MenuItemModel
import hi4.MainMenuCustomTitleFaceliftBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import tc.MainMenuPayload.MenuItemPayload
import tc.MainMenuPayload.MenuItemPayload.SubtitleVisibilityPayload
import tc.MenuCustomTitleItem

/**
 * Partial update path: only SubtitleVisibilityPayload has an effect, and any other MenuItemPayload
 * subtype falls through the when and changes nothing.
 */
private fun AdapterDelegateViewBindingViewHolder<MenuCustomTitleItem, MainMenuCustomTitleFaceliftBinding>.applySubtitlePayload(
    payload: MenuItemPayload
) {
    when (payload) {
        is SubtitleVisibilityPayload -> {
            // The payload carries a hidden flag, so it is negated to get visibility.
            binding.cellTitle.setSubtitleVisible(!payload.hidden)
        }
    }
}

/**
 * Full bind from the current item, used when no payloads arrive.
 */
private fun AdapterDelegateViewBindingViewHolder<MenuCustomTitleItem, MainMenuCustomTitleFaceliftBinding>.bindTitleItem() {
    binding.apply {
        cellTitle.setSubtitleVisible(item.subtitleVisible)
        cellTitle.setTitle(item.title)
        cellTitle.setSubtitle(MenuItemUi.subtitle(item.menuItem))
        cellIcon.setImageResource(MenuItemUi.icon(item.menuItem))
    }
}

/**
 * The click listener is set once per holder but reads item at click time, so it always reports the
 * currently bound menu model.
 */
fun menuCustomTitleFaceLiftDelegate(onItemClick: (MenuItemModel) -> Unit) =
    adapterDelegateViewBinding<MenuCustomTitleItem, AdapterItem, MainMenuCustomTitleFaceliftBinding>(
        viewBinding = { layoutInflater: LayoutInflater, parent: ViewGroup ->
            MainMenuCustomTitleFaceliftBinding.inflate(layoutInflater, parent, false)
        },
        block = {
            binding.root.setDebouncedOnClickListener { onItemClick.invoke(item.menuItem) }
            bind { rawPayloads ->
                if (rawPayloads.isEmpty()) {
                    bindTitleItem()
                } else {
                    // Every raw payload is a collection of payload lists.
                    rawPayloads
                        .flatMap { it as Collection<List<*>> }
                        .forEach { payloads ->
                            payloads
                                .filterIsInstance<MenuItemPayload>()
                                .forEach { payload -> applySubtitlePayload(payload) }
                        }
                }
            }
        })
