/*
 * Builds an adapter delegate for SecuritySimpleSwitchItem rows. It inflates the switch row layout,
 * and the block passed to b sets the icon, title, subtitle and switch state from the item and
 * sends row taps to clickListener.
 */
package com.melvorix.security.impl.presentation.screen.adapters.holders

import bh.SecuritySimpleSwitchDesignSystemBinding
import androidx.appcompat.content.res.AppCompatResources
import gi.SecurityDividerItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun getSecuritySimpleSwitchDesignSystemViewHolder(
    clickListener: (SecurityDividerItem.SecuritySimpleSwitchItem) -> Unit
) = adapterDelegateViewBinding<SecurityDividerItem.SecuritySimpleSwitchItem, AdapterItem, SecuritySimpleSwitchDesignSystemBinding>(
    { layoutInflater, parent ->
        SecuritySimpleSwitchDesignSystemBinding.inflate(layoutInflater, parent, false)
    }
) {

    bind {

        binding.icon.setIconDrawable(AppCompatResources.getDrawable(itemView.context, item.icon))
        binding.cell.setTitle(item.title)
        binding.cell.setSubtitle(item.subtitle)

        // The whole row takes the debounced tap, and the switch view itself gets no listener here,
        // so clickListener receives the result of g() at tap time.
        itemView.setDebouncedOnClickListener(Interval.INTERVAL_500) {
            clickListener(item)
        }
        // The switch is set from item.checked rather than keeping whatever state the view held
        // before.
        binding.switchView.setChecked(item.checked)
    }
}
