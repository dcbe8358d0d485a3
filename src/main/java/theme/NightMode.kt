package theme

import android.app.Activity
import android.content.res.Configuration

/** Whether the activity shows the night theme (false without an activity). */
fun isNightMode(activity: Activity?): Boolean =
    activity != null &&
        activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
