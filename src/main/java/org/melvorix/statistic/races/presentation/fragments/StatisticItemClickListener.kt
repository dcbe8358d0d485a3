/*
 * Forwards each clicked statistic item to the fragment's view model, which is read at click time.
 */
package org.melvorix.statistic.races.presentation.fragments

import statisticmodel.StatisticItem

internal class StatisticItemClickListener(private val fragment: RacesStatisticFragment) :
    (StatisticItem) -> Unit {

    override fun invoke(item: StatisticItem) {
        fragment.viewModel.onItemClick(item = item)
    }
}
