/*
 * Creates the adapter delegate for the extended rating row: it inflates the layout for
 * ScheduleExtendedRatingUiModel items and sends taps on the whole row to the supplied listener,
 * binding no per-item data.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.extended_rating_top_players

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import p73.ScheduleExtendedRatingBinding

/**
 * The initializer captures the listener, and every holder this delegate creates shares it.
 */
fun scheduleExtendedRatingAdapterDelegate(
    scheduleExtendedRatingClickListener: ScheduleExtendedRatingClickListener
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<ScheduleExtendedRatingUiModel, AdapterItem, ScheduleExtendedRatingBinding>(
        { inflater, parent -> ScheduleExtendedRatingBinding.inflate(inflater, parent, false) }
    ) {
        // The listener is set in the initializer, which runs once for each created holder, so
        // rebinding a holder does not add more listeners.
        binding.root.setDebouncedOnClickListener {
            scheduleExtendedRatingClickListener.onClick()
        }
    }
