/*
 * Builds the RecyclerView adapter delegate for the main menu's call row, inflating its view
 * binding and setting click listeners once per holder. A bind with no payloads sets both title and
 * subtitle. A bind that carries payloads only updates the subtitle from Subtitle changes and
 * leaves the title as it is.
 */
package com.melvorix.main_menu.adapters

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.melvorix.onexcore.configs.MenuItemModel
import model.MainMenuCallItem
import model.MainMenuCallPayload
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedClickListener
import viewbinding.MainMenuCallFaceliftBinding

/**
 * Changes other than Subtitle are ignored, so a payload bind can only alter the subtitle.
 */
private fun AdapterDelegateViewBindingViewHolder<MainMenuCallItem, MainMenuCallFaceliftBinding>.updateSubtitle(
    payload: MainMenuCallPayload
) {
    if (payload is MainMenuCallPayload.Changed.Subtitle) {
        binding.cell.setSubtitle(payload.subtitle)
    }
}

/**
 * On a full bind, the title comes from the item's menu entry through MenuItemUi and the subtitle
 * comes from the item itself.
 */
private fun AdapterDelegateViewBindingViewHolder<MainMenuCallItem, MainMenuCallFaceliftBinding>.bindTitleAndSubtitle() =
    with(binding) {
        cell.setTitle(MenuItemUi.title(item.menuItem))
        cell.setSubtitle(item.subtitle)
    }

fun menuCallFaceItDelegate(
    onCallEndClick: (MenuItemModel) -> Unit,
    onItemCallClick: () -> Unit
): AdapterDelegate<List<AdapterItem>> {
    return adapterDelegateViewBinding<MainMenuCallItem, AdapterItem, MainMenuCallFaceliftBinding>(
        { layoutInflater, parent -> MainMenuCallFaceliftBinding.inflate(layoutInflater, parent, false) }
    ) {
        binding.root.setDebouncedClickListener {
            onItemCallClick.invoke()
        }
        binding.endCall.setDebouncedClickListener {
            // The end-call button always reports ONLINE_CALL, whatever item is bound.
            onCallEndClick.invoke(MenuItemModel.ONLINE_CALL)
        }
        bind { payloads ->
            if (payloads.isEmpty()) {
                bindTitleAndSubtitle()
            } else {
                // Each payload is a collection of payload lists
                payloads.flatMap { it as Collection<List<Any?>> }.forEach { payloadList ->
                    payloadList.filterIsInstance<MainMenuCallPayload.Changed>().forEach {
                        // Only Changed entries reach this call, and anything else in the payload
                        // lists is skipped.
                        updateSubtitle(it)
                    }
                }
            }
        }
    }
}
