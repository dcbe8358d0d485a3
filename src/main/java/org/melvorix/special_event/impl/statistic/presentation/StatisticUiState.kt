/*
 * States and one-shot events of the statistic tab, plus the rows of one section keyed by its
 * class. The view model gathers such sections and turns them into one of the three states.
 */
package org.melvorix.special_event.impl.statistic.presentation

import models.StatisticItem
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

sealed interface StatisticUiState {
    data object Loading : StatisticUiState
    data class Content(val items: List<AdapterItem>) : StatisticUiState
    data class Empty(val lottieConfig: LottieErrorConfig) : StatisticUiState
}

sealed interface StatisticEvent {
    /**
     * The resting value of the events flow, set back after each event is handled.
     */
    data object None : StatisticEvent
    data class ShowMessage(val message: String) : StatisticEvent
    data object ShowAccessDenied : StatisticEvent
    data object RetryRequests : StatisticEvent
    data object OpenScheduleTab : StatisticEvent
}

/** One section of the tab as rows; [section] keeps its place among the others. */
class StatisticUiModel(val section: Class<out StatisticItem>, val items: List<AdapterItem>)
