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
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun scheduleTeamFilterAdapterDelegate(
    scheduleTeamFilterClickListener: ScheduleTeamFilterClickListener,
): AdapterDelegate<List<AdapterItem>> = adapterDelegateViewBinding<ScheduleTeamFilterUiModel, AdapterItem, ItemScheduleTeamFilterBinding>(
    viewBinding = { layoutInflater, parent -> ItemScheduleTeamFilterBinding.inflate(layoutInflater, parent, false) },
    on = { item, _, _ -> item is ScheduleTeamFilterUiModel },
    block = {
        // A tap anywhere on rootContainer triggers the listener. The callback takes no arguments
        // since the model holds nothing.
        binding.rootContainer.onDebounceClick {
            scheduleTeamFilterClickListener.onClick()
        }
    },
    layoutInflater = { parent -> LayoutInflater.from(parent.context) },
)
