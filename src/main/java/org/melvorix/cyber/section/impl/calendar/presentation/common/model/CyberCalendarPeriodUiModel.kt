package org.melvorix.cyber.section.impl.calendar.presentation.common.model

import java.io.Serializable

/** A span of the calendar, in millis: a day, or the days shown. */
data class CyberCalendarPeriodUiModel(val dateFrom: Long, val dateTo: Long) : Serializable
