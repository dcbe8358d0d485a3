/*
 * Failure callback for loading top players that replaces the view model state with an empty
 * TopPlayers state.
 */
package org.melvorix.special_event.impl.statistic.presentation

import models.StatisticHeader
import models.StatisticUiState

public class LoadTopPlayersErrorHandler(
    private val viewModel: StatisticViewModel,
) : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        // Both lists, community and experts, are cleared, and the Throwable and message are
        // ignored.
        viewModel.updateState(
            StatisticUiState.TopPlayers(
                header = StatisticHeader.Empty,
                community = emptyList(),
                experts = emptyList()
            )
        )
    }
}
