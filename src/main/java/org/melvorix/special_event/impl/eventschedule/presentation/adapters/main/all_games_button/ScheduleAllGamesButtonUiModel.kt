/*
 * Singleton row model for the all-games button; areItemsTheSame matches only when both items are
 * this object, and areContentsTheSame relies on plain equality.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.all_games_button

import adapteritems.PayloadAdapterItem

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

data object ScheduleAllGamesButtonUiModel : PayloadAdapterItem {
    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem is ScheduleAllGamesButtonUiModel && newItem is ScheduleAllGamesButtonUiModel && oldItem::class == newItem::class
    }
}
