/*
 * Recycler adapter whose init registers one delegate, built by
 * eventScheduleStatisticItemAdapterDelegate, with its delegatesManager.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.game_statistic

import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

class EventScheduleStatisticAdapter : DelegationAdapter() {
    init {
        delegatesManager.addDelegate(eventScheduleStatisticItemAdapterDelegate())
    }
}
