/*
 * Shows football period rows, diffing new lists asynchronously with diffCallback and binding every
 * row through the period delegate.
 */
package org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.footballperiod

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class FootballPeriodAdapter: AsyncListDifferDelegationAdapter<FootballPeriodScoreUiModel>(FootballPeriodScoreUiModel.diffCallback) {

    init {
        delegatesManager.addDelegate(footballPeriodDelegate())
    }
}
