package org.melvorix.popular.impl.data

import android.content.Context
import javax.inject.Inject

/** Remembers that the greeting sheet was dismissed, so it is offered once. */
class GreetingKzStorage @Inject constructor(private val context: Context) {

    private val preferences get() = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun isShown(): Boolean = preferences.getBoolean(KEY_SHOWN, false)

    fun setShown() = preferences.edit().putBoolean(KEY_SHOWN, true).apply()

    private companion object {
        const val PREFERENCES = "popular_greeting"
        const val KEY_SHOWN = "greeting_kz_shown"
    }
}
