/*
 * Models the team-filter row as a data-free singleton, so list diffing sees one stable, unchanging
 * item.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.teams.filter

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import teamitems.ScheduleTeamsUiItem

data object ScheduleTeamFilterUiModel : ScheduleTeamsUiItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        if (oldItem is ScheduleTeamFilterUiModel && newItem is ScheduleTeamFilterUiModel) {
            // Inside this branch both are the same object, so this comparison is always true.
            // Mixed types fall to false.
            oldItem.javaClass == newItem.javaClass
        } else {
            false
        }

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem == newItem
}
