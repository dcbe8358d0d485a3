/*
 * Defines the history page's state model and the sealed UI states and one-time events its screen
 * reacts to. toUiState in the mapper turns the model into a CallbackHistoryUiState.
 */
package org.melvorix.callback.impl.presentation.history.model

import models.CallbackHistoryItem
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The history page's data: the ordered calls, how far loading got, the call the cancel dialog is about. */
data class CallbackHistoryStateModel(
    val items: List<CallbackHistoryItem>,
    val contentStatus: ContentStatus,
    val showCancelDialog: Boolean,
    val callbackId: Long?,
) {
    /**
     * INITIAL and LOADING are treated the same: a shimmer when there are no items, otherwise the
     * list with loading set. ERROR and SUCCESS_WITH_EMPTY ignore items.
     */
    enum class ContentStatus { INITIAL, LOADING, ERROR, SUCCESS, SUCCESS_WITH_EMPTY }
}

sealed interface CallbackHistoryUiState {
    /**
     * loading is true while a list is shown during a reload.
     */
    data class Content(val items: List<AdapterItem>, val loading: Boolean) : CallbackHistoryUiState
    data object Empty : CallbackHistoryUiState
    data object Shimmer : CallbackHistoryUiState
    /**
     * Carries the LottieConfig that toUiState is given, for the error view.
     */
    data class Error(val config: LottieConfig) : CallbackHistoryUiState
}

sealed interface CallbackHistoryEvent {
    data object None : CallbackHistoryEvent
    data object ShowCancelDialog : CallbackHistoryEvent
    data class ShowMessage(val message: String) : CallbackHistoryEvent
    data object ShowUnknownError : CallbackHistoryEvent
}
