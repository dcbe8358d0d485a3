/*
 * Turns a ScheduleScreenState flow into a ScheduleUiState flow and hands the view model to the
 * per-item mapping. The flow is cold: each collect call subscribes to the upstream once, wraps the
 * downstream collector, and maps items in arrival order.
 */
package org.melvorix.special_event.impl.eventschedule.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.melvorix.special_event.impl.eventschedule.presentation.state.ScheduleScreenState

internal class ScheduleViewModelScreenUiStateFlow(
    private val upstream: Flow<ScheduleScreenState>,
    private val viewModel: ScheduleViewModel,
) : Flow<ScheduleUiState> {
        override suspend fun collect(collector: FlowCollector<ScheduleUiState>) {
            upstream.collect(
                ScheduleViewModelScreenUiStateCollector<ScheduleScreenState>(
                    collector = collector,
                    viewModel = viewModel
                )
            )
        }
    }
