package systembars

import android.app.Activity
import android.graphics.Color
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Clear status bar over the screen. */
fun setupStatusBar(activity: Activity) {
    activity.window.statusBarColor = Color.TRANSPARENT
}

/** Clear navigation bar over the screen. */
fun setupNavigationBar(activity: Activity) {
    activity.window.navigationBarColor = Color.TRANSPARENT
}

/**
 * While [lifecycle] lives, the activity's window insets go to [onInsets]; what it returns goes on
 * to the views below.
 */
fun observeWindowInsets(activity: Activity, lifecycle: Lifecycle, onInsets: (WindowInsetsCompat) -> WindowInsetsCompat) {
    val decor = activity.window.decorView
    ViewCompat.setOnApplyWindowInsetsListener(decor) { _, insets -> onInsets(insets) }
    ViewCompat.requestApplyInsets(decor)
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            ViewCompat.setOnApplyWindowInsetsListener(decor, null)
        }
    })
}
