/*
 * Singleton adapter item for the extended top-players rating row, with its own diff checks, so any
 * two occurrences compare as the same unchanged row.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.extended_rating_top_players

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import w73.DiffItemCallback

data object ScheduleExtendedRatingUiModel : DiffItemCallback {

    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem is ScheduleExtendedRatingUiModel &&
            newItem is ScheduleExtendedRatingUiModel &&
            oldItem::class.java == newItem::class.java
    }

    /**
     * A data object is equal only to an instance of its own type, so this is true when both items
     * are this row.
     */
    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem == newItem
    }
}
