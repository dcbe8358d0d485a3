/*
 * Unwraps each upstream state to its filterModel and emits that value downstream.
 */
package org.melvorix.special_event.impl.eventschedule.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class ScheduleViewModelFilterModelCollector<T>(
    private val collector: FlowCollector<ScheduleFilterModel>,
) : FlowCollector<ScheduleUiState> {
    override suspend fun emit(value: ScheduleUiState) {
        // Every value must be a ScheduleFilterWrapper, because any other state makes this cast
        // throw ClassCastException.
        collector.emit((value as ScheduleUiState.ScheduleFilterWrapper).filterModel)
    }
}
