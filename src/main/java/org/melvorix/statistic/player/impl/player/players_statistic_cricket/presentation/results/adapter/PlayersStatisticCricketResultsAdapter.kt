/*
 * Joins the header and info delegates into one list adapter, which routes each ResultItem to the
 * delegate that accepts its subtype.
 */
package org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.results.adapter

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import uimodels.ResultItem

class PlayersStatisticCricketResultsAdapter : ListDelegationAdapter<List<ResultItem>>() {
    init {
        delegatesManager.addDelegate(headerAdapterDelegate())
        delegatesManager.addDelegate(infoAdapterDelegate())
    }
}
