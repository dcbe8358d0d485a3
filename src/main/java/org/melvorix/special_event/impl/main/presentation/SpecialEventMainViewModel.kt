/*
 * Stores which tab of the event screen is selected in the saved state and exposes it as a flow
 * that starts at position 0.
 */
package org.melvorix.special_event.impl.main.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow

/** The event's screen: which of its tabs is shown (kept across recreation). */
class SpecialEventMainViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    val tabs: List<SpecialEventTab> = SpecialEventTab.entries

    val selectedTab: StateFlow<Int> = savedStateHandle.getStateFlow(KEY_SELECTED_TAB, 0)

    fun onTabSelected(position: Int) {
        // With four tabs, positions 4 or -1 are ignored and the stored value stays as it was.
        if (position in tabs.indices) savedStateHandle[KEY_SELECTED_TAB] = position
    }

    private companion object {
        const val KEY_SELECTED_TAB = "KEY_SELECTED_TAB"
    }
}
