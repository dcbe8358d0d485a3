/*
 * Builds an adapter delegate for SecuritySimpleSwitchItem rows. It inflates the switch row layout,
 * and the block passed to b sets the icon, title, subtitle and switch state from the item and
 * sends row taps to clickListener.
 */
package com.melvorix.security.impl.presentation.screen.adapters.holders

import bh.SecuritySimpleSwitchDesignSystemBinding
import g.a_2
import gi.SecurityDividerItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import v5.adapterDelegateViewBinding

fun getSecuritySimpleSwitchDesignSystemViewHolder(
    clickListener: (SecurityDividerItem.SecuritySimpleSwitchItem) -> Unit
) = adapterDelegateViewBinding<SecurityDividerItem.SecuritySimpleSwitchItem, AdapterItem, SecuritySimpleSwitchDesignSystemBinding>(
    { layoutInflater, parent ->
        SecuritySimpleSwitchDesignSystemBinding.inflate(layoutInflater, parent, false)
    }
) {

    b {

        c().icon.setIconDrawable(a_2.b(itemView.context, g().icon))
        c().cell.setTitle(g().title)
        c().cell.setSubtitle(g().subtitle)

        // The whole row takes the debounced tap, and the switch view itself gets no listener here,
        // so clickListener receives the result of g() at tap time.
        itemView.setDebouncedOnClickListener(Interval.INTERVAL_500) {
            clickListener(g())
        }
        // The switch is set from g().checked rather than keeping whatever state the view held
        // before.
        c().switchView.setChecked(g().checked)
    }
}
