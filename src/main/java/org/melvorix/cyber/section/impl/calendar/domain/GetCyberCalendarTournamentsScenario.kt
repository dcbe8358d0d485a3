/*
 * Loads the calendar's tournaments from the server as a flow with one value.
 */
package org.melvorix.cyber.section.impl.calendar.domain

import calendarmodel.CyberCalendarDateModel
import id.ServiceGenerator
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.melvorix.cyber.section.impl.calendar.data.CyberCalendarApi
import org.melvorix.cyber.section.impl.calendar.data.CyberCalendarTournament

/** The tournaments running between [from] and [to] (millis), loaded for the calendar from [date] on. */
class GetCyberCalendarTournamentsScenario @Inject constructor(private val serviceGenerator: ServiceGenerator) {
    /**
     * The date argument is not read; only from and to reach the request.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getTournamentsStream(date: CyberCalendarDateModel, from: Long, to: Long): Flow<List<CyberCalendarTournament>> = flow {
        // The flow is cold, so each collection makes a new request, and an error from the response
        // surfaces in the collector.
        emit(serviceGenerator.getService(CyberCalendarApi::class).tournaments(from, to).value())
    }
}
