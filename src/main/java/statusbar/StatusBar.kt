package statusbar

import android.app.Activity
import android.content.res.Configuration
import androidx.core.view.WindowInsetsControllerCompat

/** The status bar in the theme's background colour. */
fun applyStatusBarColor(activity: Activity) {
    val typedArray = activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground))
    activity.window.statusBarColor = typedArray.getColor(0, activity.window.statusBarColor)
    typedArray.recycle()
}

/** Status bar icons that show on the theme's background: dark by day, light at night. */
fun applyStatusBarIcons(activity: Activity) {
    val night = activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = !night
}
