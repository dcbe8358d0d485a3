package formatting

import android.content.res.Resources

/** Texts that count down to a moment. */
object TimerFormatter {
    /** [stringRes] filled with the whole seconds left until [timerUntil] (epoch millis), at least 0. */
    fun format(timerUntil: Long, stringRes: Int, resources: Resources): String =
        resources.getString(stringRes, ((timerUntil - System.currentTimeMillis() + 999) / 1000).coerceAtLeast(0))
}
