/*
 * Model for the header row, compared by data-class equality of its title and badge flag.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.header

import items.DiffAdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

data class EventScheduleHeaderUiModel(
    val title: String,
    val showLiveBadge: Boolean,
) : DiffAdapterItem {

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem == newItem

    /**
     * Any two header models count as the same item whatever their title, so a changed title
     * updates the row in place.
     */
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is EventScheduleHeaderUiModel && newItem is EventScheduleHeaderUiModel &&
            oldItem.javaClass == newItem.javaClass
}
