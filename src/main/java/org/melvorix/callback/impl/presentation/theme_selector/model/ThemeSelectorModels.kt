/*
 * Holds the theme sheet's state, which is just the list, and its events: Empty when nothing is
 * pending, and ThemeClicked carrying the tapped theme.
 */
package org.melvorix.callback.impl.presentation.theme_selector.model

import org.melvorix.callback.impl.domain.model.CallThemeModel

data class ThemeSelectorUiState(val items: List<CallThemeModel>)

sealed interface ThemeSelectorEvent {
    data object Empty : ThemeSelectorEvent
    data class ThemeClicked(val callThemeModel: CallThemeModel) : ThemeSelectorEvent
}
