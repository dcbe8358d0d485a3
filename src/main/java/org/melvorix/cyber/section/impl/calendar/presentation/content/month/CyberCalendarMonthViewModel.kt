package org.melvorix.cyber.section.impl.calendar.presentation.content.month

import calendarui.CyberCalendarWeekItem

/** The calendar's grid. */
class CyberCalendarMonthViewModel {
    /** The grid: its [title] row (weekday names) and its rows of day numbers ([weeks]). */
    data class CalendarGridState(val title: CyberCalendarWeekItem, val weeks: List<CyberCalendarWeekItem>)
}
