package org.melvorix.feed.popular.presentation

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import javax.inject.Inject
import org.melvorix.analytics.domain.AnalyticsEventModel
import org.melvorix.feed.impl.R
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.image.GlideUtils

/** Loads the sport tab's pictures: sport icons by sport id. */
class PopularImageManager @Inject constructor() {
    fun loadSportIcon(imageView: ImageView, sportId: Long) =
        GlideUtils.loadImage(imageView, "/static/img/android/sports/$sportId.png", R.drawable.ic_nav_line)
}

/** Hears when the screen an entry point was recorded for goes away. */
fun interface EntryPointDismissListener {
    fun onEntryPointDismissed(entryPoint: AnalyticsEventModel.EntryPointType)
}

/** Records where the user entered a screen from, and tells [EntryPointDismissListener] when it closes. */
class EntryPointAnalytics @Inject constructor() {
    fun trackEntryPoint(screen: Fragment, dismissListener: EntryPointDismissListener, entryPoint: AnalyticsEventModel.EntryPointType) {
        AppLogger.log("entry point ${entryPoint.name}: ${screen::class.java.simpleName}")
        screen.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = dismissListener.onEntryPointDismissed(entryPoint)
        })
    }
}

/** A screen that names itself for the screen log. */
interface TrackedScreen {
    val trackedScreenName: String
}

/** Logs how long a screen was shown each time it is resumed. */
class ScreenTracker @Inject constructor() {
    fun trackScreen(fragment: Fragment, screen: TrackedScreen) {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            private var resumedAt = 0L
            override fun onResume(owner: LifecycleOwner) {
                resumedAt = System.currentTimeMillis()
            }

            override fun onPause(owner: LifecycleOwner) =
                AppLogger.log("screen ${screen.trackedScreenName} shown ${System.currentTimeMillis() - resumedAt} ms")
        })
    }
}
