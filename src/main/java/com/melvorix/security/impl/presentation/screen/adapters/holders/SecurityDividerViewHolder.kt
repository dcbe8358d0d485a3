/*
 * Supplies the list delegate for SecurityDividerItem.Divider rows: it inflates
 * SecurityDividerBinding once per holder, and on each bind tints the divider's background with the
 * item's color.
 */
package com.melvorix.security.impl.presentation.screen.adapters.holders

import bh.SecurityDividerBinding
import gi.SecurityDividerItem
import org.melvorix.ui_common.utils.tintWithColor
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

internal fun getSecurityDividerViewHolder(): AdapterDelegate<List<AdapterItem>> {
    return adapterDelegateViewBinding<SecurityDividerItem.Divider, AdapterItem, SecurityDividerBinding>(
        viewBinding = { layoutInflater, parent ->
            SecurityDividerBinding.inflate(layoutInflater, parent, false)
        },
        block = {
            bind {
                // Runs on every bind, so a reused holder never keeps an earlier item's color.
                binding.divider.background.tintWithColor(context, item.color)
            }
        }
    )
}
