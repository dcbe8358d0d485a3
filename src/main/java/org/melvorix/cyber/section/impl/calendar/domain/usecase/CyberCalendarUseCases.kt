/*
 * Use cases for the calendar: loading discipline names, and reading and changing the selected day
 * held by the repository.
 */
package org.melvorix.cyber.section.impl.calendar.domain.usecase

import calendarmodel.CyberCalendarAction
import calendarmodel.CyberCalendarDateModel
import id.ServiceGenerator
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import org.melvorix.cyber.section.impl.calendar.data.CyberCalendarApi
import org.melvorix.cyber.section.impl.calendar.data.CyberCalendarRepository

/** The section's disciplines by sub-sport id: their names. */
class CyberSportModel(val disciplines: Map<Long, String>)

/**
 * When two disciplines share a sub-sport id, the later one's name wins in the map.
 */
class GetCyberSportModelUseCase @Inject constructor(private val serviceGenerator: ServiceGenerator) {
    suspend operator fun invoke(): CyberSportModel =
        CyberSportModel(serviceGenerator.getService(CyberCalendarApi::class).disciplines().value().associate { it.subSportId to it.name })
}

class GetCyberCalendarSelectedDateStreamUseCase @Inject constructor(private val repository: CyberCalendarRepository) {
    /**
     * Returns the repository's state flow, so collectors get the current day at once and then each
     * new pick.
     */
    operator fun invoke(): Flow<CyberCalendarDateModel> = repository.selectedDate
}

class SetCyberCalendarActionUseCase @Inject constructor(private val repository: CyberCalendarRepository) {
    operator fun invoke(action: CyberCalendarAction) {
        // A picked date keeps the calendar type the repository was created with.
        when (action) {
            is CyberCalendarAction.SelectDate -> repository.select(action.mills)
        }
    }
}
