package calendarmodel

import org.melvorix.cyber.section.api.domain.model.calendar.CyberCalendarType

/** What the calendar is told to do. */
sealed interface CyberCalendarAction {
    /** Select the day of [mills]. */
    class SelectDate(val mills: Long) : CyberCalendarAction
}

/** A calendar day ([month] zero-based, as Calendar counts it; [day] and [dayOfMonth] the same day). */
data class CyberCalendarDateModel(
    val year: Int,
    val month: Int,
    val day: Int,
    val dayOfMonth: Int,
    val calendarType: CyberCalendarType,
    val isSelected: Boolean,
)

/** The name the calendar's view model gives the date model. */
typealias TeamDetailsViewModel = CyberCalendarDateModel
