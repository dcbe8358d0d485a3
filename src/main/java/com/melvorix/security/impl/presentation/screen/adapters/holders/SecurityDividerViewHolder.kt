/*
 * Supplies the list delegate for SecurityDividerItem.Divider rows: it inflates
 * SecurityDividerBinding once per holder, and on each bind tints the divider's background with the
 * item's color.
 */
package com.melvorix.security.impl.presentation.screen.adapters.holders

import bh.SecurityDividerBinding
import gi.SecurityDividerItem
import org.melvorix.ui_common.utils.applyColor
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import u5.AdapterDelegate
import v5.adapterDelegateViewBinding

internal fun getSecurityDividerViewHolder(): AdapterDelegate<List<AdapterItem>> {
    return adapterDelegateViewBinding<SecurityDividerItem.Divider, AdapterItem, SecurityDividerBinding>(
        viewBinding = { layoutInflater, parent ->
            SecurityDividerBinding.inflate(layoutInflater, parent, false)
        },
        block = {
            bind {
                // Runs on every bind, so a reused holder never keeps an earlier item's color.
                binding.divider.background.applyColor(context, item.color)
            }
        }
    )
}
