/*
 * Builds an adapter delegate that renders SectionItem entries of an AdapterItem list as a cell,
 * inflating a WidgetSectionItemBinding per holder and filling title, first/last flags and icon
 * from the item on each bind.
 */
package org.melvorix.widget.impl.presentation.quickavailable.config.adapter.delegate

import gt4.SectionItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import ws4.WidgetSectionItemBinding

public fun widgetSectionItemDelegate(): AdapterDelegate<List<AdapterItem>>{
    return adapterDelegateViewBinding<SectionItem, AdapterItem, WidgetSectionItemBinding>(
        { layoutInflater, viewGroup ->
            WidgetSectionItemBinding.inflate(layoutInflater, viewGroup, false)
        }
    ) {
        bind {
            binding.cellTitle.setTitle(item.title)
            // Both flags are set on every bind, so a recycled holder drops the previous item's
            // first/last state.
            binding.cell.setFirst(item.isFirst)
            binding.cell.setLast(item.isLast)
            binding.cellIcon.setIconResource(item.iconRes)
        }
    }
}
