/*
 * Failure callback for the games history that puts an empty StatisticGamesHistory into the view
 * model state.
 */
package org.melvorix.special_event.impl.statistic.presentation

import models.StatisticGamesHistory
import models.StatisticHeader

public class GamesHistoryFailureHandler(
    private val viewModel: StatisticViewModel,
) : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        // The header, the items list and the games map are all emptied, whatever the error or
        // message.
        viewModel.updateState(
            StatisticGamesHistory(
                header = StatisticHeader.Empty,
                items = emptyList(),
                games = emptyMap(),
            )
        )
    }
}
