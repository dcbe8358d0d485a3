package cj

import android.content.Context
import javax.inject.Inject

/** The "update your system" hint comes back a week after it was shown. */
class SetNextShownDateUpdateAndroidSnackUseCase @Inject constructor(private val context: Context) {
    operator fun invoke() {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putLong(NEXT_SHOWN_DATE, System.currentTimeMillis() + WEEK_MILLIS).apply()
    }

    companion object {
        const val PREFERENCES = "update_android_snack"
        const val NEXT_SHOWN_DATE = "next_shown_date"
        private const val WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000
    }
}
