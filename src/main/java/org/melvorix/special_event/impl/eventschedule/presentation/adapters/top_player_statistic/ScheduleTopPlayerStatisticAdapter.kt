/*
 * Renders a plain list of AdapterItem rows through the one top player statistic delegate
 * registered at construction.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.top_player_statistic

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

internal class ScheduleTopPlayerStatisticAdapter : ListDelegationAdapter<List<AdapterItem>>() {

    init {
        delegatesManager.addDelegate(scheduleTopPlayerStatisticAdapterDelegate())

    }
}
