/*
 * Exposes a ScheduleUiState flow as a flow of ScheduleFilterWrapper values, working like
 * filterIsInstance. Each collect call subscribes to the upstream again through the filtering
 * collector.
 */
package org.melvorix.special_event.impl.eventschedule.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ScheduleViewModelFilterInstanceFlow(
    private val upstream: Flow<ScheduleUiState>,
) : Flow<ScheduleUiState.ScheduleFilterWrapper> {
    override suspend fun collect(collector: FlowCollector<ScheduleUiState.ScheduleFilterWrapper>) {
        upstream.collect(ScheduleViewModelFilterInstanceCollector<ScheduleUiState>(collector))
    }
}
