/*
 * Builds a list adapter delegate for SecuritySimpleItem rows. The first lambda inflates the row
 * layout, and the block passed to b fills the icon and cell from the item and forwards row taps to
 * clickListener.
 */
package com.melvorix.security.impl.presentation.screen.adapters.holders

import bh.SecuritySimpleDesignSystemBinding
import androidx.appcompat.content.res.AppCompatResources
import gi.SecurityDividerItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun getSecuritySimpleDesignSystemViewHolder(
    clickListener: (SecurityDividerItem.SecuritySimpleItem) -> Unit
) = adapterDelegateViewBinding<SecurityDividerItem.SecuritySimpleItem, AdapterItem, SecuritySimpleDesignSystemBinding>(
    { layoutInflater, parent ->
        SecuritySimpleDesignSystemBinding.inflate(layoutInflater, parent, false)
    }
) {

    bind {
        binding.icon.setIconDrawable(AppCompatResources.getDrawable(itemView.context, item.icon))
        binding.cell.setTitle(item.title)
        binding.cell.setSubtitle(item.subtitle)
        binding.cell.setStatus(item.status)

        // Rapid repeat taps are held back by the Interval.INTERVAL_500 debounce, and clickListener
        // gets whatever g() returns when the tap fires.
        itemView.setDebouncedOnClickListener(Interval.INTERVAL_500) {
            clickListener(item)
        }
    }
}
