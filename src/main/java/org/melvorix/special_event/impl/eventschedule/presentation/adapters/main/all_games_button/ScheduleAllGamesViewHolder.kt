package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.all_games_button

import android.view.LayoutInflater
import android.view.ViewGroup

import databinding.ItemScheduleAllGamesButtonBinding

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

import u5.c_2

import v5.a_2
import v5.b_2

/**
 * Matches only ScheduleAllGamesButtonUiModel. The binding is inflated without attaching to the
 * parent.
 */
fun scheduleAllGamesButtonAdapterDelegate(
    scheduleAllGamesBtnClickListener: OnScheduleAllGamesClickListener
): c_2<List<AdapterItem>> = b_2(
    { inflater: LayoutInflater, parent: ViewGroup -> ItemScheduleAllGamesButtonBinding.inflate(inflater, parent, false) },
    { item: AdapterItem, _: List<AdapterItem>, _: Int -> item is ScheduleAllGamesButtonUiModel },
    fun a_2<ScheduleAllGamesButtonUiModel, ItemScheduleAllGamesButtonBinding>.() {
        // The whole row is the tap target, and the callback receives no item data.
        itemView.setDebouncedOnClickListener {
            scheduleAllGamesBtnClickListener.onAllGamesClick()
        }
    },
    { parent: ViewGroup -> LayoutInflater.from(parent.context) }
)
