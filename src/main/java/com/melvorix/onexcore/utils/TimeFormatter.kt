package com.melvorix.onexcore.utils

/** Times as the screens show them. */
object TimeFormatter {
    /** [seconds] as minutes and seconds, "01:05". */
    fun formatTime(seconds: Long): String = "%02d:%02d".format(seconds / 60, seconds % 60)
}
