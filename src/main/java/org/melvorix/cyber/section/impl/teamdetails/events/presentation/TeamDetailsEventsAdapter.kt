/*
 * Lists a team's game cards with the shared game card delegates and reports to itemType each item
 * whose row is attached to the window.
 */
package org.melvorix.cyber.section.impl.teamdetails.events.presentation

import androidx.recyclerview.widget.RecyclerView
import gamecard.GameCardClickListener
import gamecard.GameCardCommonAdapterDelegates
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** A team's game cards: taps go to [gameClick]; each row shown is reported to [itemType]. */
class TeamDetailsEventsAdapter(
    adapterDelegates: GameCardCommonAdapterDelegates,
    gameClick: GameCardClickListener,
    private val itemType: (AdapterItem) -> Unit,
) : DelegationAdapter() {

    init {
        adapterDelegates.registerDelegates(delegatesManager, gameClick)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // bindingAdapterPosition is -1 when the holder has no position, and getOrNull then returns
        // null, so nothing is reported.
        items.getOrNull(holder.bindingAdapterPosition)?.let(itemType)
    }
}
