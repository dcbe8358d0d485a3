package deviceinfo

import android.os.Build
import javax.inject.Inject
import org.melvorix.analytics.domain.AnalyticsTracker

/** Tells the analytics which device and system the app runs on. */
class DeviceInfoAnalytics @Inject constructor(private val analyticsTracker: AnalyticsTracker) {
    fun trackDevice() = analyticsTracker.track("device ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.SDK_INT}")
}
