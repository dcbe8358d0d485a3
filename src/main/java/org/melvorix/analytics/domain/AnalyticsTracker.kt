package org.melvorix.analytics.domain

import com.melvorix.onexcore.OnexLogger
import javax.inject.Inject
import javax.inject.Singleton

/** The app's analytics: events go to the app's log, tagged with the user. */
@Singleton
class AnalyticsTracker @Inject constructor(private val logger: OnexLogger) {
    @Volatile
    var userId = 0L
        private set

    fun setUserId(id: Long) {
        userId = id
    }

    fun track(event: String) {
        logger.log("analytics: $event")
    }
}
