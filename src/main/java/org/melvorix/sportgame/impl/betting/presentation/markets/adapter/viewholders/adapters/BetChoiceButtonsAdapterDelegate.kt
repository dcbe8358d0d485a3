/*
 * RecyclerView adapter that diffs bet choice button lists off the main thread using diffCallback
 * and renders every row through the single delegate it registers at construction.
 */
package org.melvorix.sportgame.impl.betting.presentation.markets.adapter.viewholders.adapters

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class BetChoiceButtonsAdapterDelegate(
    onItemClick: (betId: Long, param: Double) -> Unit,
) : AsyncListDifferDelegationAdapter<BetChoiceButtonUiModel>(BetChoiceButtonUiModel.diffCallback) {
    init {
        delegatesManager.addDelegate(betChoiceButtonsAdapterDelegate(onItemClick))
    }
}
