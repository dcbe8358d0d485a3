/*
 * Exposes the injected theme list as a fixed UI state, plus a single event slot. A tap stores
 * ThemeClicked, and the screen must call handleSelectEvent after acting on it so the slot returns
 * to Empty.
 */
package org.melvorix.callback.impl.presentation.theme_selector

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.melvorix.callback.impl.domain.model.CallThemeModel
import org.melvorix.callback.impl.presentation.theme_selector.model.ThemeSelectorEvent
import org.melvorix.callback.impl.presentation.theme_selector.model.ThemeSelectorUiState

/** The call themes to pick from; a tap picks one. */
class ThemeSelectorViewModel @Inject constructor(items: List<CallThemeModel>) : ViewModel() {
    /**
     * Never changes after construction; it only carries the list the view model was built with.
     */
    val uiState: StateFlow<ThemeSelectorUiState> = MutableStateFlow(ThemeSelectorUiState(items))

    /**
     * A StateFlow skips equal values, so tapping the same theme again before handleSelectEvent
     * emits nothing new.
     */
    private val events = MutableStateFlow<ThemeSelectorEvent>(ThemeSelectorEvent.Empty)
    val event: StateFlow<ThemeSelectorEvent> get() = events

    fun onClickedCallTheme(theme: CallThemeModel) {
        events.value = ThemeSelectorEvent.ThemeClicked(theme)
    }

    fun handleSelectEvent() {
        events.value = ThemeSelectorEvent.Empty
    }
}
