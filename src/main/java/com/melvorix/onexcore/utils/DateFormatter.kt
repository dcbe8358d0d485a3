package com.melvorix.onexcore.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Server times (seconds since the epoch) for the screens. */
object DateFormatter {

    sealed interface Time {
        data object Seconds : Time {
            fun toMillis(seconds: Long): Long = seconds * 1000
        }
    }

    /** [seconds] as milliseconds since the epoch. */
    fun getDate(seconds: Long): Long = Time.Seconds.toMillis(seconds)

    /** The clock of [seconds], 24 hours. */
    fun formatTime(seconds: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(getDate(seconds)))

    /** Day and clock of [seconds]; [pattern] replaces the default when not empty. */
    fun formatDate(seconds: Long, hourFormat: Boolean, pattern: String = ""): String =
        DateUtils.formatDateTime(hourFormat, DateUtils.Time.Timestamp(seconds), pattern)
}
