/*
 * Builds a list-adapter delegate for the authenticator menu row. The root view forwards debounced
 * clicks with the item's menu model. A payload handler either fully binds the row or, for
 * non-empty payloads, only toggles subtitle visibility. A full bind sets the title, icon and
 * subtitle. The subtitle is a check-circle icon plus the secured text when the item is secured,
 * and otherwise the menu item's own subtitle string.
 */
package com.melvorix.main_menu.adapters

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import android.content.Context
import androidx.core.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvorix.onexcore.configs.MenuItemModel
import dl4.DrawableRes
import hi4.MainMenuCustomTitleFaceliftBinding
import org.melvorix.ui_common.utils.DrawableImageSpan
import org.melvorix.ui_common.utils.dpToPx
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.components.cells.middle.CellMiddleTitle
import org.melvorix.uikit.utils.debounce.setDebounceClickListener
import tc.MainMenuAuthenticatorItem
import tc.MainMenuPayload
import xj.StringResources

/**
 * Only items that are MainMenuAuthenticatorItem pass the match lambda, so the binding blocks can
 * rely on that type.
 */
public fun menuAuthenticatorDelegate(onItemClick: (MenuItemModel) -> Unit): AdapterDelegate<List<AdapterItem>> = adapterDelegateViewBinding<MainMenuAuthenticatorItem, AdapterItem, MainMenuCustomTitleFaceliftBinding>(
        { layoutInflater: LayoutInflater, parent: ViewGroup ->
            MainMenuCustomTitleFaceliftBinding.inflate(layoutInflater, parent, false)
        },
        { item, _, _ -> item is MainMenuAuthenticatorItem },
        block = {
            val adapterDelegateViewBinding = this
            adapterDelegateViewBinding.binding.root.setDebounceClickListener {
                onItemClick(adapterDelegateViewBinding.item.menuItem)
            }

            // An empty payload list means a full rebind. Any other list is flattened twice, and
            // only SubtitleVisibility changes are applied, so the title, icon and subtitle text
            // stay as they were.
            adapterDelegateViewBinding.bind { rawPayloads: List<Any> ->
                if (rawPayloads.isEmpty()) {
                    adapterDelegateViewBinding.bindItem()
                } else {
                    // Each raw payload is itself a collection of payload lists.
                    @Suppress("UNCHECKED_CAST")
                    rawPayloads
                        .flatMap { it as Collection<List<*>> }
                        .forEach { payloads ->
                            payloads
                                .filterIsInstance<MainMenuPayload.Change>()
                                .forEach { payload ->
                                    adapterDelegateViewBinding.applySubtitlePayload(payload)
                                }
                        }
                }
            }
        },
        layoutInflater = { parent -> LayoutInflater.from(parent.context) }
    )

private fun AdapterDelegateViewBindingViewHolder<MainMenuAuthenticatorItem, MainMenuCustomTitleFaceliftBinding>.applySubtitlePayload(
        payload: MainMenuPayload.Change,
) {
    // Change subtypes other than SubtitleVisibility are ignored here, and subtitleHidden set to
    // true hides the subtitle.
    when (payload) {
        is MainMenuPayload.Change.SubtitleVisibility ->
            binding.cellTitle.setSubtitleVisible(!payload.subtitleHidden)
        else -> Unit
    }
}

private fun AdapterDelegateViewBindingViewHolder<MainMenuAuthenticatorItem, MainMenuCustomTitleFaceliftBinding>.bindItem() {
    with(binding) {
        cellTitle.setSubtitleVisible(item.subtitleVisible)
        cellTitle.setTitle(MenuItemUi.title(item.menuItem))
        cellTitle.setAuthenticatorSubtitle(context = context, item = item)
        cellIcon.setImageResource(MenuItemUi.icon(item.menuItem))
    }
}

private fun CellMiddleTitle.setAuthenticatorSubtitle(
        context: Context,
        item: MainMenuAuthenticatorItem,
) {
    // Bounds of 14 dp by 14 dp fix the icon's drawn size inside the text.
    val shieldIcon = ContextCompat.getDrawable(
        context,
        DrawableRes.ic_status_green_check_circle
    )?.also { icon ->
        icon.setBounds(0, 0, 14.dpToPx, 14.dpToPx)
    }

    // A secured item gets a one-character placeholder that the icon span covers, then a space and
    // the secured text; if the drawable is null, the placeholder stays plain whitespace.
    if (item.secured) {
        val text = SpannableStringBuilder(" ").apply {
            shieldIcon?.let { icon ->
                setSpan(DrawableImageSpan(icon), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            append(" ")
            append(context.getString(StringResources.account_secured))
        }
        setSubtitle(text)
    } else {
        setSubtitle(context.getString(MenuItemUi.subtitle(item.menuItem)))
    }
}
