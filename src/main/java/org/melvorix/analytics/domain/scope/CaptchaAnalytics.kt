package org.melvorix.analytics.domain.scope

import javax.inject.Inject
import org.melvorix.ui_common.utils.AppLogger

/** Captcha events for analytics (the app has no tracker: they go to the log). */
class CaptchaAnalytics @Inject constructor() {
    fun logSuccess(url: String, duration: Long, screenName: String) = AppLogger.log("captcha $url solved in $duration ms on $screenName")

    fun logUserAction(url: String, screenName: String) = AppLogger.log("captcha $url asked the user on $screenName")
}
