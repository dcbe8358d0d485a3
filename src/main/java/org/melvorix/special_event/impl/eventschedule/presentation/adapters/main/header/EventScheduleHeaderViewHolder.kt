/*
 * Builds an adapter delegate that inflates the schedule header layout and, on each bind, passes
 * the model's title and live-badge flag to the header view.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.header

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.EventScheduleHeaderBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun createEventScheduleHeaderAdapterDelegate() =
    adapterDelegateViewBinding<EventScheduleHeaderUiModel, AdapterItem, EventScheduleHeaderBinding>(
        viewBinding = { inflater: LayoutInflater, parent: ViewGroup ->
            EventScheduleHeaderBinding.inflate(
                inflater,
                parent,
                false
            )
        }
    ) {
        bind {
            with(binding.header) {
                setTitle(item.title)
                // The badge visibility is set on every bind, so a recycled header never keeps the
                // previous item's badge state.
                setBadgeVisible(item.showLiveBadge)
            }
        }
    }
