/*
 * Builds an adapter delegate that shows a SecurityItem.TitleItem as a single text view and takes
 * only TitleItem instances.
 */
package com.melvorix.security.impl.presentation.screen.adapters.holders

import databinding.SecurityTitleItemBinding
import model.SecurityItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * @see SecurityItem.TitleItem
 */
fun getSecurityTitleViewHolder() = adapterDelegateViewBinding<SecurityItem.TitleItem, AdapterItem, SecurityTitleItemBinding>(
    { layoutInflater, parent -> SecurityTitleItemBinding.inflate(layoutInflater, parent, false) },
    { item, _, _ ->
        item is SecurityItem.TitleItem
    },
) {
    bind {
        // The text shown here comes from the item's description property.
        binding.title.text = item.description
    }
}
