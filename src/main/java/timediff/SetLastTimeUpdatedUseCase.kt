package timediff

import android.content.Context
import javax.inject.Inject

/** Keeps when the clock difference was last asked for. */
class SetLastTimeUpdatedUseCase @Inject constructor(private val context: Context) {
    operator fun invoke(timeMillis: Long) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putLong(KEY, timeMillis).apply()
    }

    companion object {
        const val PREFERENCES = "time_diff"
        const val KEY = "last_updated"
    }
}
