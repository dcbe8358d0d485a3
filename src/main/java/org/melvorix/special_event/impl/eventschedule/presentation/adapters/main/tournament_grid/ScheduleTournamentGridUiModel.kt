/*
 * Represents the data-free tournament-grid row as a singleton, so diffing treats it as one item
 * that never changes.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.tournament_grid

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import scheduleitems.ScheduleMainUiItem

data object ScheduleTournamentGridUiModel : ScheduleMainUiItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        if (oldItem is ScheduleTournamentGridUiModel && newItem is ScheduleTournamentGridUiModel) {
            // Here both operands are this singleton, so the class check always holds. Any other
            // pair of item types yields false.
            oldItem.javaClass == newItem.javaClass
        } else {
            false
        }

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem == newItem
}
