package org.melvorix.popular.impl.data

import android.content.Context
import javax.inject.Inject

/** What the popular screens remember of the user: the notices already shown once. */
class PopularPreferences @Inject constructor(private val context: Context) {

    private val preferences get() = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun isGreetingKzShown(): Boolean = preferences.getBoolean(KEY_GREETING_KZ, false)

    fun setGreetingKzShown() = preferences.edit().putBoolean(KEY_GREETING_KZ, true).apply()

    fun isMinAgeAlertShown(): Boolean = preferences.getBoolean(KEY_MIN_AGE, false)

    fun setMinAgeAlertShown() = preferences.edit().putBoolean(KEY_MIN_AGE, true).apply()

    /** A shake of the phone takes the popular screen back to its top, unless the user turned it off. */
    fun isHandShakeEnabled(): Boolean = preferences.getBoolean(KEY_HAND_SHAKE, true)

    private companion object {
        const val PREFERENCES = "popular"
        const val KEY_GREETING_KZ = "greeting_kz_shown"
        const val KEY_MIN_AGE = "min_age_alert_shown"
        const val KEY_HAND_SHAKE = "hand_shake_enabled"
    }
}
