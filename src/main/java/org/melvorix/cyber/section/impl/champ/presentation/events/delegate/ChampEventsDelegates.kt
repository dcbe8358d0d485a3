/*
 * Builds the two non-game rows of the championship events list as adapter delegates: a section
 * title and a shimmer placeholder. Each is typed by its UI model, so the adapter picks the
 * delegate by the item's class.
 */
package org.melvorix.cyber.section.impl.champ.presentation.events.delegate

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.melvorix.cyber.section.impl.databinding.CybergamesChampEventsShimmerItemBinding
import org.melvorix.cyber.section.impl.databinding.CybergamesHeaderItemBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.showShimmer

/** A section's title (live, line) in a championship's events. */
data class ChampEventsSectionUiModel(val title: String) : AdapterItem

/** A card's place while the games load. */
data class ChampEventsShimmerUiModel(val position: Int) : AdapterItem

fun champEventsSectionDelegate() =
    adapterDelegateViewBinding<ChampEventsSectionUiModel, AdapterItem, CybergamesHeaderItemBinding>(
        { inflater, parent -> CybergamesHeaderItemBinding.inflate(inflater, parent, false) }
    ) {
        bind { binding.title.text = item.title }
    }

fun champEventsShimmerDelegate() =
    adapterDelegateViewBinding<ChampEventsShimmerUiModel, AdapterItem, CybergamesChampEventsShimmerItemBinding>(
        { inflater, parent -> CybergamesChampEventsShimmerItemBinding.inflate(inflater, parent, false) }
    ) {
        // The shimmer restarts on every bind, including rebinds of recycled views.
        bind { binding.root.showShimmer() }
    }
