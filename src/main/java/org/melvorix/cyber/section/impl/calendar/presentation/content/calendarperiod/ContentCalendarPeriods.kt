package org.melvorix.cyber.section.impl.calendar.presentation.content.calendarperiod

import org.melvorix.cyber.section.impl.calendar.data.CyberCalendarTournament
import org.melvorix.cyber.section.impl.calendar.domain.usecase.CyberSportModel
import org.melvorix.cyber.section.impl.calendar.presentation.common.model.CyberCalendarPeriodUiModel

/** A tournament as a day shows it: its name and discipline. */
data class CyberCalendarTournamentUiModel(val id: Long, val name: String, val discipline: String)

/** A shown day and the tournaments running on it. */
data class CyberCalendarDayContent(val period: CyberCalendarPeriodUiModel, val tournaments: List<CyberCalendarTournamentUiModel>)

/** Each day with the [tournaments] that run on it, named by the [sportModel]'s disciplines. */
fun List<CyberCalendarPeriodUiModel>.toContentCalendarPeriodsModel(
    tournaments: List<CyberCalendarTournament>,
    sportModel: CyberSportModel,
): List<CyberCalendarDayContent> = map { day ->
    CyberCalendarDayContent(
        day,
        tournaments.filter { it.dateStart <= day.dateTo && it.dateEnd >= day.dateFrom }
            .map { CyberCalendarTournamentUiModel(it.id, it.name, sportModel.disciplines[it.subSportId].orEmpty()) },
    )
}
