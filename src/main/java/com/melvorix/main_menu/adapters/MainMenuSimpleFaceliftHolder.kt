/*
 * Builds a list-adapter delegate for main-menu entries that inflates the facelift cell, accepts
 * only MainMenuItem, and binds it. A debounced click hands the bound model to onItemClick. An
 * empty payload list triggers a full bind of title, subtitle, subtitle visibility and icon, while
 * partial updates apply only subtitle payloads.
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
import org.melvorix.uikit.utils.debounce.setDebouncedClickListener
import tc.MainMenuItem
import tc.MainMenuPayload

/**
 * Handles a single subtitle payload: Visibility shows the subtitle when isHidden is false and
 * hides it when true.
 */
private fun AdapterDelegateViewBindingViewHolder<MainMenuItem, MainMenuCustomTitleFaceliftBinding>.applySubtitlePayload(
    payload: MainMenuPayload.SubtitlePayload
) {
    when (payload) {
        is MainMenuPayload.SubtitlePayload.Visibility -> {
            binding.cellTitle.setSubtitleVisible(!payload.isHidden)
        }
    }
}

private fun AdapterDelegateViewBindingViewHolder<MainMenuItem, MainMenuCustomTitleFaceliftBinding>.bindCategoryView(
    mainMenuCategory: () -> MainMenuCategory
) {
    val binding = binding
    binding.cellTitle.setSubtitleVisible(item.subtitleVisible)
    // The category lambda is invoked on every full bind, so the title follows whatever category it
    // returns at that moment.
    binding.cellTitle.setTitle(MenuItemUi.title(item.model, mainMenuCategory.invoke()).getString(context))
    binding.cellTitle.setSubtitle(context.getString(MenuItemUi.subtitle(item.model)))
    binding.cellIcon.setImageResource(MenuItemUi.icon(item.model))
}

fun menuSimpleFaceLiftDelegate(
    mainMenuCategory: () -> MainMenuCategory, onItemClick: (MenuItemModel) -> Unit
): AdapterDelegate<List<AdapterItem>> = adapterDelegateViewBinding<MainMenuItem, AdapterItem, MainMenuCustomTitleFaceliftBinding>(
    { layoutInflater: LayoutInflater, parent: ViewGroup ->
        MainMenuCustomTitleFaceliftBinding.inflate(layoutInflater, parent, false)
    },
    { item, _, _ -> item is MainMenuItem },
    block = {
        // The model is read when the click fires, not when the listener is set.
        binding.root.setDebouncedClickListener {
            onItemClick(item.model)
        }
        bind { rawPayloads: List<Any> ->
            if (rawPayloads.isEmpty()) {
                // No payloads means a full rebind of every view.
                bindCategoryView(mainMenuCategory)
            } else {
                // Each raw payload is a collection of payload lists
                rawPayloads
                    .flatMap { it as Collection<List<*>> }
                    .forEach { payloadList ->
                        payloadList
                            .filterIsInstance<MainMenuPayload.SubtitlePayload>()
                            .forEach { payload ->
                                applySubtitlePayload(payload)
                            }
                    }
            }
        }
    },
    layoutInflater = { parent: ViewGroup -> LayoutInflater.from(parent.context) }
)
