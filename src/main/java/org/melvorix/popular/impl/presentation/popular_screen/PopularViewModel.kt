package org.melvorix.popular.impl.presentation.popular_screen

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.melvorix.popular.impl.data.PopularPreferences
import org.melvorix.popular.impl.presentation.popular_screen.models.PopularScreenTab
import org.melvorix.popular.impl.presentation.popular_screen.models.PopularUiModel
import org.melvorix.popular.impl.presentation.popular_screen.models.events.PopularScrollEvent
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewmodel.core.BaseViewModel

/**
 * The new popular screen: its tabs, the time of the session (shown in the toolbar) and the shake
 * that takes the selected tab back to its top.
 */
class PopularViewModel @Inject constructor(
    private val preferences: PopularPreferences,
) : BaseViewModel() {

    private val startedAt = SystemClock.elapsedRealtime()
    private val uiState = MutableStateFlow(PopularUiModel(PopularScreenTab.entries, PopularScreenTab.TOP))
    private val scrollEvents = OneExecuteActionFlow<PopularScrollEvent>()

    fun uiState(): StateFlow<PopularUiModel> = uiState

    fun scrollState(): Flow<PopularScrollEvent> = scrollEvents

    /** Whether a shake of the phone is listened to. */
    fun handShakeEnabled(): Flow<Boolean> = flow { emit(preferences.isHandShakeEnabled()) }

    /** The session's length as h:mm:ss, each second. */
    fun sessionTimer(): Flow<String> = flow {
        while (true) {
            val seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000
            emit("%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60))
            delay(1000)
        }
    }

    fun onTabSelected(tab: PopularScreenTab) {
        if (uiState.value.selected == tab) {
            onShake()
            return
        }
        uiState.value = uiState.value.copy(selected = tab)
    }

    fun onShake() {
        viewModelScope.launch { scrollEvents.send(PopularScrollEvent.ScrollToTop) }
    }
}
