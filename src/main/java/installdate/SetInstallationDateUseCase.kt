/*
 * Records the first-run timestamp in private preferences.
 */
package installdate

import android.content.Context
import javax.inject.Inject

/** Keeps the day the app first ran. */
class SetInstallationDateUseCase @Inject constructor(private val context: Context) {
    operator fun invoke() {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        // Writes only when the key is absent, so later calls keep the first value, in epoch
        // milliseconds. apply saves asynchronously.
        if (!preferences.contains(KEY)) preferences.edit().putLong(KEY, System.currentTimeMillis()).apply()
    }

    companion object {
        const val PREFERENCES = "installation"
        const val KEY = "installation_date"
    }
}
