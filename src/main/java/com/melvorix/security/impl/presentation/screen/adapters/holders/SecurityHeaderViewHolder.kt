/*
 * Supplies a list adapter delegate that displays SecurityUiItem.Header entries by inflating a
 * header row and writing the item's title into its cell.
 */
package com.melvorix.security.impl.presentation.screen.adapters.holders

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.SecurityHeaderBinding
import models.SecurityUiItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

fun getSecurityHeaderViewHolder(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<SecurityUiItem.Header, AdapterItem, SecurityHeaderBinding>(
        { layoutInflater, parent -> SecurityHeaderBinding.inflate(layoutInflater, parent, false) }
    ) {
        bind {
            with(binding) {
                cell.setTitle(item.title)
            }
        }
    }
