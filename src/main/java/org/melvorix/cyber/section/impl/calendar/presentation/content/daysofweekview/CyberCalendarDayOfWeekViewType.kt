package org.melvorix.cyber.section.impl.calendar.presentation.content.daysofweekview

/** A calendar row: the days' weekday names or their numbers. */
enum class CyberCalendarDayOfWeekViewType {
    TITLE_DAYS,
    NUMBER_DAYS,
}
