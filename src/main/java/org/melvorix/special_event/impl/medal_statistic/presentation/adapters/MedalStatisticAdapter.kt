/*
 * Recycler adapter for the medal table, with medalsStatisticAdapterDelegate as its only delegate.
 */
package org.melvorix.special_event.impl.medal_statistic.presentation.adapters

import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

class MedalStatisticAdapter : DelegationAdapter() {
    init {
        delegatesManager.addDelegate(medalsStatisticAdapterDelegate())
    }
}
