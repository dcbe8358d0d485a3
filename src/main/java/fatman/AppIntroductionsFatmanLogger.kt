package fatman

import javax.inject.Inject
import org.melvorix.ui_common.utils.AppLogger

/** Event log of the tips list (stand-in: written to the app log). */
class AppIntroductionsFatmanLogger @Inject constructor() {
    fun logSectionClick(screenName: String, section: String) =
        AppLogger.log("fatman: $screenName app_introductions section=$section")
}
