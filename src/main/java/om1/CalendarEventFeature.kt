package om1

import java.util.Calendar
import javax.inject.Inject
import org.melvorix.feature.calendar_event.api.domain.models.CalendarEventType

/** The season the app dresses up for today. */
class CalendarEventFeature @Inject constructor() {

    fun getCalendarEventTypeUseCase(): GetCalendarEventTypeUseCase = GetCalendarEventTypeUseCase { Calendar.getInstance() }

    /** The new-year season runs from the 20th of December to the 10th of January. */
    class GetCalendarEventTypeUseCase(private val today: () -> Calendar) {
        operator fun invoke(): CalendarEventType {
            val date = today()
            val month = date.get(Calendar.MONTH)
            val day = date.get(Calendar.DAY_OF_MONTH)
            val newYear = (month == Calendar.DECEMBER && day >= 20) || (month == Calendar.JANUARY && day <= 10)
            return if (newYear) CalendarEventType.NEW_YEAR else CalendarEventType.NONE
        }
    }
}
