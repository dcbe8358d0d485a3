package gs

import javax.inject.Inject
import org.melvorix.analytics.domain.AnalyticsTracker

/** Sign-in analytics of the start: whether the app started with a user signed in. */
class DownloadVideoBackgroundEvent @Inject constructor(private val analyticsTracker: AnalyticsTracker) {
    fun trackAuthorizedStart() = analyticsTracker.track("start_authorized")

    fun trackUnauthorizedStart() = analyticsTracker.track("start_unauthorized")
}
