package com.melvorix.security.impl.presentation.screen.adapters.holders

import databinding.SecurityTitleItemBinding
import model.SecurityItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import v5.adapterDelegateViewBinding

/**
 * @see SecurityItem.TitleItem
 */
fun getSecurityTitleViewHolder() = adapterDelegateViewBinding<SecurityItem.TitleItem, AdapterItem, SecurityTitleItemBinding>(
    { layoutInflater, parent -> SecurityTitleItemBinding.inflate(layoutInflater, parent, false) },
    { item, _, _ ->
        item is SecurityItem.TitleItem
    },
) {
    b {
        // The heading text comes from the item's description; this holder sets no click handling.
        c().title.text = g().description
    }
}
