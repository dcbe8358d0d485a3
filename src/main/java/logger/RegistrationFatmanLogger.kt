package logger

import javax.inject.Inject
import org.melvorix.ui_common.utils.AppLogger

/** Logs a user action on a registration screen. */
class RegistrationFatmanLogger @Inject constructor() {
    fun log(screenName: String, action: String) = AppLogger.log("fatman: $screenName $action")
}
