/*
 * Maps the settings state to the toolbar's profile item.
 */
package gj

import commonresources.DrawableResources
import hj.MainSettingsStateModel
import hj.MainSettingsUiState
import org.melvorix.feature.calendar_event.api.domain.models.CalendarEventType

/**
 * Order matters here. A guest gets Hidden even during the New Year event, and for a signed-in user
 * the New Year icon takes precedence over the default one.
 */
fun MainSettingsStateModel.toUiModels(): MainSettingsUiState = when {
    !isAuth -> MainSettingsUiState.Hidden
    eventType == CalendarEventType.NEW_YEAR -> MainSettingsUiState.Visible(DrawableResources.ic_profile_new_year)
    else -> MainSettingsUiState.Visible(DrawableResources.ic_glyph_profile)
}
