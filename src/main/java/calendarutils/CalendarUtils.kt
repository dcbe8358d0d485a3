package calendarutils

import java.util.Calendar
import org.melvorix.cyber.section.impl.calendar.presentation.common.model.CyberCalendarPeriodUiModel

/** The calendar's current day, from its first to its last millisecond. */
fun Calendar.createDayPeriod(): CyberCalendarPeriodUiModel = timeInMillis.generateDateForPeriod()

/** The day (in the default time zone) these millis fall on, from its first to its last millisecond. */
fun Long.generateDateForPeriod(): CyberCalendarPeriodUiModel {
    val calendar = Calendar.getInstance().also { it.timeInMillis = this }
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    val from = calendar.timeInMillis
    calendar.add(Calendar.DAY_OF_YEAR, 1)
    return CyberCalendarPeriodUiModel(from, calendar.timeInMillis - 1)
}

/** Whether the period from these millis to [dateTo] overlaps the one from [showDateFrom] to [showDateTo]. */
fun Long.intersectPeriod(dateTo: Long, showDateFrom: Long, showDateTo: Long): Boolean =
    this <= showDateTo && dateTo >= showDateFrom
