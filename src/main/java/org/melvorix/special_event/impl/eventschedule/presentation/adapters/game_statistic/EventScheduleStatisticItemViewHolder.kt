/*
 * Builds the adapter delegate for statistic rows: it inflates the row's binding and, on each bind,
 * copies the item's texts and both bar values into the views.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.game_statistic

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.EventScheduleStatisticItemBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A statistic row of a played game: the title between both teams' values, each with its share bar. */
fun eventScheduleStatisticItemAdapterDelegate(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<EventScheduleStatisticItemUiModel, AdapterItem, EventScheduleStatisticItemBinding>(
        { inflater, parent -> EventScheduleStatisticItemBinding.inflate(inflater, parent, false) }
    ) {
        bind {
            binding.tvTitle.text = item.title.value
            binding.tvLeftScore.text = item.leftScore.value
            binding.tvRightScore.text = item.rightScore.value
            // Each bar's progress takes the indicator's value as given; the ProgressBar itself
            // keeps that value within its own range.
            binding.pbLeft.progress = item.leftIndicator.value
            binding.pbRight.progress = item.rightIndicator.value
        }
    }
