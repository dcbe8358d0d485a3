/*
 * Holds the state and event streams that a stage net view model writes and its screen reads. State
 * starts as Loading. As a StateFlow it gives its latest value to each new collector and skips a
 * value equal to the current one.
 */
package org.melvorix.statistic.stage.impl.core.presentation

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import netmodels.NetItemUiModel
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig

/** A stage net screen's state (a new net in Content, the same net changed in Update) and its one-off events. */
abstract class BaseStateNetViewModel : ViewModel() {

    protected val mutableState = MutableStateFlow<UiState>(UiState.Loading)
    /**
     * There is no replay, so tryEmit drops an event when nothing collects. The one-slot buffer
     * lets tryEmit succeed while one event waits for a slow collector.
     */
    protected val mutableEvents = MutableSharedFlow<UiEvent>(extraBufferCapacity = 1)

    val state: Flow<UiState> get() = mutableState
    val events: Flow<UiEvent> get() = mutableEvents

    sealed interface UiState {
        data object Loading : UiState
        data class Content(val items: List<NetItemUiModel>) : UiState
        data class Update(val items: List<NetItemUiModel>) : UiState
        data class Empty(val config: LottieErrorConfig) : UiState
    }

    sealed interface UiEvent {
        data class ShowBottomSheet(val model: NetItemUiModel.Game) : UiEvent
    }
}
