/*
 * Venue row data whose id decides row identity, while full equality decides rebinding.
 */
package org.melvorix.special_event.impl.venues.presentation.adapters

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

data class VenueUiModel(
    val id: Long,
    val title: String,
    val description: List<String>,
) : AdapterItem {
    /**
     * Non-venue items never match; equal ids mean the same row even if the text changed.
     */
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is VenueUiModel && newItem is VenueUiModel && oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean = oldItem == newItem
}
