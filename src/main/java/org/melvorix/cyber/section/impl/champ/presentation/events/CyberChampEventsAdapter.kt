/*
 * Registers the section header and shimmer delegates first, then the shared game card delegates
 * wired to the given click listener, so one list can mix all these item kinds.
 */
package org.melvorix.cyber.section.impl.champ.presentation.events

import org.melvorix.betting.event_card.presentation.delegates.GameCardClickListener
import org.melvorix.cyber.section.impl.champ.presentation.events.delegate.champEventsSectionDelegate
import org.melvorix.cyber.section.impl.champ.presentation.events.delegate.champEventsShimmerDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter
import s80.GameCardCommonAdapterDelegates

internal class CyberChampEventsAdapter(
    gameCardCommonAdapterDelegates: GameCardCommonAdapterDelegates,
    gameCardClickListener: GameCardClickListener,
) : DelegationAdapter() {

    init {
        delegatesManager.addDelegate(champEventsSectionDelegate())
            .addDelegate(champEventsShimmerDelegate())
        // The card delegates receive the click listener here; the adapter does not keep it as a
        // property.
        gameCardCommonAdapterDelegates.registerDelegates(
            delegatesManager = delegatesManager,
            clickListener = gameCardClickListener
        )
    }
}
