package gamesanalytics

import javax.inject.Inject
import org.melvorix.ui_common.utils.AppLogger

/** Game page events for analytics (the app has no tracker: they go to the log). */
class GamesAnalytics @Inject constructor() {
    fun trackSubscriptionSettingsChanged(changed: Boolean) = AppLogger.log("game subscription settings saved, changed: $changed")
}
