package org.melvorix.special_event.impl.eventschedule.presentation

import java.util.Date
import org.melvorix.special_event.impl.search.presentation.adapters.filters.FilterUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

sealed interface ScheduleUiState {

    data object Loading : ScheduleUiState

    /** The games of [selectedDate], one of the event's days from [startDate] to [endDate]. */
    data class ScheduleFilterWrapper(
        val selectedDate: Date,
        val startDate: Date,
        val endDate: Date,
        val items: List<AdapterItem>,
        val sportFilterUiState: SportFilterUiState,
        val filterModel: ScheduleFilterModel,
    ) : ScheduleUiState

    data class Error(val titleRes: Int, val buttonTextRes: Int, val countdownTime: Long) : ScheduleUiState
}

sealed interface ScheduleEvent {
    data class ShowMessage(val message: String) : ScheduleEvent
    data object Empty : ScheduleEvent
    data object RetryRequests : ScheduleEvent
    data object ScrollToTop : ScheduleEvent
    data object AccessDenied : ScheduleEvent
}

/** The sport chips; [selectedPosition] is the chosen one's (or RecyclerView.NO_POSITION). */
data class SportFilterUiState(val filters: List<FilterUiModel>, val selectedPosition: Int)

/** What the schedule is narrowed to: a sport (null: all). */
data class ScheduleFilterModel(val sportId: Long?)
