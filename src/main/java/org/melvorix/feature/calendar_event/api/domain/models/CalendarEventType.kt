package org.melvorix.feature.calendar_event.api.domain.models

/** A season the app dresses up for (icons, menu); NONE the rest of the year. */
enum class CalendarEventType { NONE, NEW_YEAR }
