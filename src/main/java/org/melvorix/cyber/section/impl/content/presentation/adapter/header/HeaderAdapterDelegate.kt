/*
 * Renders a section title row in a delegation-adapter list: the delegate matches HeaderUiModel
 * items and inflates the header binding for each view holder.
 */
package org.melvorix.cyber.section.impl.content.presentation.adapter.header

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.melvorix.cyber.section.impl.databinding.CybergamesHeaderItemBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A section title of a cyber list. */
data class HeaderUiModel(val title: String) : AdapterItem

fun headerAdapterDelegate() =
    adapterDelegateViewBinding<HeaderUiModel, AdapterItem, CybergamesHeaderItemBinding>(
        { inflater, parent -> CybergamesHeaderItemBinding.inflate(inflater, parent, false) }
    ) {
        // Runs on every bind, so a recycled row always shows its current item's title.
        bind { binding.title.text = item.title }
    }
