/*
 * Builds a list-adapter delegate for main-menu entries that inflates the facelift cell, accepts
 * only MainMenuItem, and binds it. A debounced click hands the bound model to onItemClick. An
 * empty payload list triggers a full bind of title, subtitle, subtitle visibility and icon, while
 * partial updates apply only subtitle payloads.
 */
package com.melvorix.main_menu.adapters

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
private fun v5.a_2<MainMenuItem, MainMenuCustomTitleFaceliftBinding>.applySubtitlePayload(
    payload: MainMenuPayload.SubtitlePayload
) {
    when (payload) {
        is MainMenuPayload.SubtitlePayload.Visibility -> {
            c().menuCell.setSubtitleVisible(!payload.isHidden)
        }
    }
}

private fun v5.a_2<MainMenuItem, MainMenuCustomTitleFaceliftBinding>.bindCategoryView(
    mainMenuCategory: () -> MainMenuCategory
) {
    val binding = c()
    binding.menuCell.setSubtitleVisible(g().subtitleVisible)
    // The category lambda is invoked on every full bind, so the title follows whatever category it
    // returns at that moment.
    binding.menuCell.setTitle(g().model.title(mainMenuCategory.invoke()).text(e()))
    binding.menuCell.setSubtitle(e().getString(g().model.subtitle()))
    binding.icon.setImageResource(g().model.icon())
}

fun menuSimpleFaceLiftDelegate(
    mainMenuCategory: () -> MainMenuCategory, onItemClick: (MenuItemModel) -> Unit
): u5.c_2<List<AdapterItem>> = v5.b_2(
    { layoutInflater: LayoutInflater, parent: ViewGroup ->
        MainMenuCustomTitleFaceliftBinding.inflate(layoutInflater, parent, false)
    },
    { item, _, _ -> item is MainMenuItem },
    {
        // The model is read when the click fires, not when the listener is set.
        c().root.setDebouncedClickListener {
            onItemClick(g().model)
        }
        b { rawPayloads: List<Any> ->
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
    { parent: ViewGroup -> LayoutInflater.from(parent.context) }
)
