/*
 * Builds an adapter delegate that renders HeaderItem entries of a mixed AdapterItem list,
 * inflating one WidgetHeaderItemBinding per view holder and putting the item's title into the
 * header on each bind.
 */
package org.melvorix.widget.impl.presentation.quickavailable.config.adapter.delegate

import gt4.HeaderItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ws4.WidgetHeaderItemBinding

public fun widgetHeaderItemDelegate(): AdapterDelegate<List<AdapterItem>> {
    return adapterDelegateViewBinding<HeaderItem, AdapterItem, WidgetHeaderItemBinding>(
        { layoutInflater, viewGroup ->
            WidgetHeaderItemBinding.inflate(layoutInflater, viewGroup, false)
        }
    ) {
        bind {
            binding.header.setTitle(item.title)
        }
    }
}
