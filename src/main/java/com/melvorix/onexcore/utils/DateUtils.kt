package com.melvorix.onexcore.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates shown to the user. */
object DateUtils {

    /** A moment; [Timestamp] holds it in seconds since the epoch. */
    sealed interface Time {
        data class Timestamp(val seconds: Long) : Time
    }

    /** [time] as day and clock, the clock in 24 or 12 hours; [pattern] replaces the default when not empty. */
    fun formatDateTime(is24HourFormat: Boolean, time: Time.Timestamp, pattern: String): String {
        val format = pattern.ifEmpty { if (is24HourFormat) "dd.MM.yy HH:mm" else "dd.MM.yy hh:mm a" }
        return SimpleDateFormat(format, Locale.getDefault()).format(Date(time.seconds * 1000))
    }

    /** [seconds] as milliseconds. */
    fun toMilliseconds(seconds: Long): Long = seconds * 1000

    object TimeUnits {
        object Seconds {
            fun toMillis(seconds: Long): Long = seconds * 1000
        }
    }
}
