package org.melvorix.cyber.section.api.domain.model.calendar

/** How many days the cyber calendar's strip shows: a week (from the locale's first weekday) or three days. */
enum class CyberCalendarType {
    WEEK,
    THREE_DAY,
}
