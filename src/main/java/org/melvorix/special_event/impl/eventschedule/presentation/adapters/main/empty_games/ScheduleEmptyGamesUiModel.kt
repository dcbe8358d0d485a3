/*
 * Marks the schedule's placeholder row for an empty game list, and carries its own diff checks for
 * that row.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.empty_games

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import w73.DiffItemCallback

data object ScheduleEmptyGamesUiModel : DiffItemCallback {

    /**
     * The result is true only when both items are this single object; any other AdapterItem on
     * either side gives false.
     */
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem is ScheduleEmptyGamesUiModel &&
            newItem is ScheduleEmptyGamesUiModel &&
            oldItem::class.java == newItem::class.java
    }

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem == newItem
    }
}
