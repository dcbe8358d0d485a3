package hj

import org.melvorix.feature.calendar_event.api.domain.models.CalendarEventType

/** What the settings screen shows once: the tips, or the hint to update the system. */
sealed interface MainSettingsAction {
    object Empty : MainSettingsAction
    object ShowTips : MainSettingsAction
    object ShowUpdateSnack : MainSettingsAction
}

data class MainSettingsStateModel(val isAuth: Boolean, val eventType: CalendarEventType)

/** The toolbar's profile item: hidden for a guest, else shown with its (seasonal) icon. */
sealed interface MainSettingsUiState {
    object Hidden : MainSettingsUiState
    data class Visible(val icon: Int) : MainSettingsUiState
}
