package org.melvorix.cyber.section.impl.calendar.presentation.content.daysofweek

import calendarui.CyberCalendarWeekItem
import java.io.Serializable
import org.melvorix.cyber.section.api.domain.model.calendar.CyberCalendarType
import org.melvorix.cyber.section.impl.calendar.presentation.common.model.CyberCalendarPeriodUiModel
import org.melvorix.cyber.section.impl.calendar.presentation.content.calendarperiod.CyberCalendarDayContent
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig

/** What the calendar page shows: loading, the error view, or the weekday row and each shown day's tournaments. */
sealed interface CyberCalendarDaysOfWeekUiState {
    object Loading : CyberCalendarDaysOfWeekUiState

    class Error(val lottieConfig: LottieConfig) : CyberCalendarDaysOfWeekUiState

    class Content(val title: CyberCalendarWeekItem, val days: List<CyberCalendarDayContent>) : CyberCalendarDaysOfWeekUiState
}

/** The calendar page's days: the span its tournaments are loaded for ([period]) and how many days its strip shows. */
data class CyberCalendarDaysOfWeekParams(val period: CyberCalendarPeriodUiModel, val calendarType: CyberCalendarType) : Serializable
