package calendarui

import org.melvorix.cyber.section.impl.calendar.presentation.common.model.CyberCalendarPeriodUiModel
import org.melvorix.cyber.section.impl.calendar.presentation.content.daysofweekview.CyberCalendarDayOfWeekViewType

/** A row of the calendar's days ([periods]) with [selected] marked, shown as [viewType]. */
data class CyberCalendarWeekItem(
    val periods: List<CyberCalendarPeriodUiModel>,
    val selected: CyberCalendarPeriodUiModel,
    val viewType: CyberCalendarDayOfWeekViewType,
)
