/*
 * Failure callback for loading teams that replaces the view model state with an empty Teams state.
 */
package org.melvorix.special_event.impl.statistic.presentation

import models.StatisticHeader
import models.StatisticUiState

public class LoadTeamsErrorHandler(
    private val viewModel: StatisticViewModel,
) : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        // The Throwable and message are ignored, so every failure gives the same state.
        viewModel.updateState(
            StatisticUiState.Teams(
                header = StatisticHeader.Empty,
                items = emptyList(),
            )
        )
    }
}
