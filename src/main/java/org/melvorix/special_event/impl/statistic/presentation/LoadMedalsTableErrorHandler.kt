/*
 * Failure callback for loading the medals table that replaces the view model state with an empty
 * MedalsTable state.
 */
package org.melvorix.special_event.impl.statistic.presentation

import models.StatisticHeader
import models.StatisticUiState

public class LoadMedalsTableErrorHandler(
    private val viewModel: StatisticViewModel,
) : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        // The Throwable and message are ignored, so every failure gives the same state.
        viewModel.updateState(
            StatisticUiState.MedalsTable(
                header = StatisticHeader.Empty,
                items = emptyList(),
            )
        )
    }
}
