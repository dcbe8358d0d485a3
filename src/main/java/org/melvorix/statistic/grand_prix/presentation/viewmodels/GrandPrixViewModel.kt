package org.melvorix.statistic.grand_prix.presentation.viewmodels

import org.melvorix.statistic.grand_prix.data.GrandPrixRepository
import org.melvorix.statistic.grand_prix.data.GrandPrixResults
import org.melvorix.statistic.statistic_core.presentation.viewmodel.StatisticContentViewModel

/** The results of the game [gameId]'s Grand Prix in the picked season (at first the latest); a pick loads them again. */
class GrandPrixViewModel(
    private val gameId: String,
    private val repository: GrandPrixRepository,
) : StatisticContentViewModel<GrandPrixResults>() {

    private var season: Int? = null

    init {
        load()
    }

    override suspend fun fetch(): GrandPrixResults = repository.getResults(gameId, season)

    fun onSeasonSelected(seasonId: Int) {
        season = seasonId
        load()
    }
}
