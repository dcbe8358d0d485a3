/*
 * Maps a ScheduleUiState flow to its ScheduleFilterModel values through the unwrapping collector.
 * The upstream should therefore carry only ScheduleFilterWrapper values, such as those the
 * instance flow yields.
 */
package org.melvorix.special_event.impl.eventschedule.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ScheduleViewModelFilterModelFlow(
    private val upstream: Flow<ScheduleUiState>,
) : Flow<ScheduleFilterModel> {
    override suspend fun collect(collector: FlowCollector<ScheduleFilterModel>) {
        upstream.collect(ScheduleViewModelFilterModelCollector<ScheduleUiState>(collector))
    }
}
