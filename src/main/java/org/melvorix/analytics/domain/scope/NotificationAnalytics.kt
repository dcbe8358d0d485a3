package org.melvorix.analytics.domain.scope

import javax.inject.Inject
import org.melvorix.ui_common.utils.AppLogger

/** A game's notification settings for analytics (the app has no tracker: they go to the log). */
class NotificationAnalytics @Inject constructor() {
    fun trackNotificationSettings(live: Boolean, subscribed: Boolean, notifications: List<String>) =
        AppLogger.log("game notifications (live: $live) subscribed: $subscribed, on: $notifications")

    fun trackNotificationChanges(live: Boolean, allOff: Boolean, notifications: List<String>) =
        AppLogger.log("game notifications (live: $live) all off: $allOff, changed: $notifications")
}
