package org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.adapter

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import org.melvorix.statistic.main.presentation.adapters.delegate.getTabGameDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The innings as chips (the period tab chips); a tap gives the chip's position. */
class InningChipsAdapter(onInningSelected: (Int) -> Unit) : ListDelegationAdapter<List<AdapterItem>>() {
    init {
        delegatesManager.addDelegate(getTabGameDelegate(onInningSelected))
    }

    override fun setItems(items: List<AdapterItem>?) {
        super.setItems(items)
        notifyDataSetChanged()
    }
}
