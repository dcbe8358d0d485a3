/*
 * Passes only ScheduleFilterWrapper values from a ScheduleUiState stream on to a narrower
 * collector, and silently drops every other state.
 */
package org.melvorix.special_event.impl.eventschedule.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class ScheduleViewModelFilterInstanceCollector<T>(
    private val collector: FlowCollector<ScheduleUiState.ScheduleFilterWrapper>,
) : FlowCollector<ScheduleUiState> {
    override suspend fun emit(value: ScheduleUiState) {
        if (value is ScheduleUiState.ScheduleFilterWrapper) {
            collector.emit(value)
        }
    }
}
