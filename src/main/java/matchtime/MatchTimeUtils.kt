package matchtime

import com.melvorix.onexcore.utils.DateFormatter
import matchdata.MatchInfo

/** The start time of a single cyber game. */
object MatchTimeUtils {

    /** [startTime] (seconds) is behind now. */
    fun isTimePassed(startTime: Long): Boolean = DateFormatter.Time.Seconds.toMillis(startTime) <= System.currentTimeMillis()

    /** The start as a date (with the time unless [dateOnly]); [withYear] adds the year. */
    fun formatStartDate(info: MatchInfo, dateOnly: Boolean, hourFormat: Boolean, withYear: Boolean): String =
        DateFormatter.formatDate(info.startTime, hourFormat, if (dateOnly) "dd.MM" + (if (withYear) ".yy" else "") else "")

    /** Days are shown with at least two digits. */
    fun getDaysPadLength(days: Long): Int = maxOf(2, days.toString().length)
}
