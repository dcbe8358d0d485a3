package org.melvorix.themesettings.impl.data

import android.content.Context
import javax.inject.Inject

/** When the night theme turns on and off, as minutes of the day. */
class ThemeScheduleRepository @Inject constructor(context: Context) {
    private val preferences = context.getSharedPreferences("theme_schedule", Context.MODE_PRIVATE)

    fun minuteOfDay(turnOn: Boolean): Int = preferences.getInt(key(turnOn), if (turnOn) 22 * 60 else 7 * 60)

    fun save(turnOn: Boolean, minuteOfDay: Int) {
        preferences.edit().putInt(key(turnOn), minuteOfDay).apply()
    }

    private fun key(turnOn: Boolean) = if (turnOn) "turn_on" else "turn_off"
}
