/*
 * Converts each ScheduleScreenState into a ScheduleUiState with the map extension and emits
 * exactly one result per input, in order.
 */
package org.melvorix.special_event.impl.eventschedule.presentation

import kotlinx.coroutines.flow.FlowCollector
import mappers.map
import org.melvorix.special_event.impl.eventschedule.presentation.state.ScheduleScreenState

internal class ScheduleViewModelScreenUiStateCollector<T>(
    private val collector: FlowCollector<ScheduleUiState>,
    private val viewModel: ScheduleViewModel,
) : FlowCollector<ScheduleScreenState> {
        override suspend fun emit(value: ScheduleScreenState) {
            // Passes the view model's currentLanguage and isBettingDisabled as they stand at each
            // emission, so later items see any change to them.
            val result = value.map(
                currentLanguage = viewModel.currentLanguage,
                isBettingDisabled = viewModel.isBettingDisabled,
            )
            collector.emit(result)
        }
    }
