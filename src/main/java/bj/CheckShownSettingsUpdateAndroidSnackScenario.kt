package bj

import android.content.Context
import android.os.Build
import cj.SetNextShownDateUpdateAndroidSnackUseCase.Companion.NEXT_SHOWN_DATE
import cj.SetNextShownDateUpdateAndroidSnackUseCase.Companion.PREFERENCES
import javax.inject.Inject

/** The hint to update the system is due on a system the app will soon stop supporting, once its date came. */
class CheckShownSettingsUpdateAndroidSnackScenario @Inject constructor(private val context: Context) {
    operator fun invoke(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.O &&
            System.currentTimeMillis() >= context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getLong(NEXT_SHOWN_DATE, 0L)
}
