package org.melvorix.analytics.domain.scope

import javax.inject.Inject
import org.melvorix.ui_common.utils.AppLogger

/** Analytics of the tips list (stand-in: written to the app log). */
class AppIntroductionsAnalytics @Inject constructor() {
    fun logSectionClick(section: String) = AppLogger.log("analytics: app_introductions_section $section")
}
