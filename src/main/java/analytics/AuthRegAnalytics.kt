package analytics

import javax.inject.Inject
import org.melvorix.ui_common.utils.AppLogger

/** Sign-in and registration events for the app's analytics log. */
class AuthRegAnalytics @Inject constructor() {
    fun trackShareLoginPassword() = AppLogger.log("analytics: reg_share_login_password")

    fun trackCopyLoginPassword() = AppLogger.log("analytics: reg_copy_login_password")
}
