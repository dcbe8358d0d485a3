package org.melvorix.cyber.section.impl.calendar.data

import calendarmodel.CyberCalendarDateModel
import java.util.Calendar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.melvorix.core.data.ApiResponse
import org.melvorix.cyber.section.api.domain.model.calendar.CyberCalendarType
import retrofit2.http.GET
import retrofit2.http.Query

/** A tournament of the calendar: its discipline and the span of its games, in millis. */
class CyberCalendarTournament(val id: Long = 0, val name: String = "", val subSportId: Long = 0, val dateStart: Long = 0, val dateEnd: Long = 0)

/** A discipline's name. */
class CyberDiscipline(val subSportId: Long = 0, val name: String = "")

interface CyberCalendarApi {
    /** The tournaments running between [from] and [to] (millis). */
    @GET("CyberGames/Calendar")
    suspend fun tournaments(@Query("from") from: Long, @Query("to") to: Long): ApiResponse<List<CyberCalendarTournament>>

    @GET("CyberGames/Disciplines")
    suspend fun disciplines(): ApiResponse<List<CyberDiscipline>>
}

/** The calendar page's selected day (today until another is picked). */
class CyberCalendarRepository(calendarType: CyberCalendarType) {
    private val selected = MutableStateFlow(dateOf(System.currentTimeMillis(), calendarType))

    val selectedDate: StateFlow<CyberCalendarDateModel> = selected

    fun select(mills: Long) {
        selected.value = dateOf(mills, selected.value.calendarType)
    }

    private fun dateOf(mills: Long, calendarType: CyberCalendarType): CyberCalendarDateModel {
        val calendar = Calendar.getInstance().also { it.timeInMillis = mills }
        return CyberCalendarDateModel(
            calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DATE], calendar[Calendar.DATE], calendarType, true,
        )
    }
}
