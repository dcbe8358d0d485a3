/*
 * Failure callback for the games line that puts an empty StatisticGamesLine into the view model
 * state.
 */
package org.melvorix.special_event.impl.statistic.presentation

import models.StatisticGamesLine
import models.StatisticHeader

public class GamesLineFailureHandler(
    private val viewModel: StatisticViewModel,
) : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        // The header and items are emptied, whatever the error or message.
        viewModel.updateState(
            StatisticGamesLine(
                header = StatisticHeader.Empty,
                items = emptyList(),
            )
        )
    }
}
