/*
 * Builds the adapter delegate for the team-filter row. It accepts only ScheduleTeamFilterUiModel
 * items, inflates the binding from the parent's context without attaching it, and forwards taps to
 * the given listener.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.teams.filter

import android.view.LayoutInflater
import databinding.ItemScheduleTeamFilterBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.onDebounceClick
import u5.c_2
import v5.b_2

fun scheduleTeamFilterAdapterDelegate(
    scheduleTeamFilterClickListener: ScheduleTeamFilterClickListener,
): c_2<List<AdapterItem>> = b_2<ScheduleTeamFilterUiModel, AdapterItem, ItemScheduleTeamFilterBinding>(
    { layoutInflater, parent -> ItemScheduleTeamFilterBinding.inflate(layoutInflater, parent, false) },
    { item, _, _ -> item is ScheduleTeamFilterUiModel },
    {
        // A tap anywhere on rootContainer triggers the listener. The callback takes no arguments
        // since the model holds nothing.
        c().rootContainer.onDebounceClick {
            scheduleTeamFilterClickListener.onClick()
        }
    },
    { parent -> LayoutInflater.from(parent.context) },
)
