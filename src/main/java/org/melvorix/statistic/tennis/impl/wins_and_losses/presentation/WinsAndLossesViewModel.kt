package org.melvorix.statistic.tennis.impl.wins_and_losses.presentation

import org.melvorix.statistic.statistic_core.presentation.viewmodel.StatisticContentViewModel
import org.melvorix.statistic.tennis.impl.wins_and_losses.data.WinsAndLosses
import org.melvorix.statistic.tennis.impl.wins_and_losses.data.WinsAndLossesRepository

/**
 * The wins and losses of the tennis player [playerId] in the picked season and match type (at
 * first the latest season, all types); picking either loads them again.
 */
class WinsAndLossesViewModel(
    private val playerId: String,
    private val repository: WinsAndLossesRepository,
) : StatisticContentViewModel<WinsAndLosses>() {

    private var season: Int? = null
    private var matchType: Int? = null

    init {
        load()
    }

    override suspend fun fetch(): WinsAndLosses = repository.getWinsAndLosses(playerId, season, matchType)

    fun onSeasonSelected(seasonId: Int) {
        season = seasonId
        load()
    }

    fun onMatchTypeSelected(type: Int) {
        matchType = type
        load()
    }
}
