/*
 * Builds the adapter delegate that inflates the empty-games layout for ScheduleEmptyGamesUiModel
 * items; it binds no data because the row is static.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.empty_games

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import p73.ScheduleEmptyGamesBinding

/**
 * The first type argument limits this delegate to ScheduleEmptyGamesUiModel items, and the empty
 * initializer block leaves the inflated view as it is.
 */
fun scheduleEmptyGamesAdapterDelegate(): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<ScheduleEmptyGamesUiModel, AdapterItem, ScheduleEmptyGamesBinding>(
        { inflater, parent -> ScheduleEmptyGamesBinding.inflate(inflater, parent, false) }
    ) {}
