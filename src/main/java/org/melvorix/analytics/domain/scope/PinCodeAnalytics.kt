package org.melvorix.analytics.domain.scope

import javax.inject.Inject
import org.melvorix.ui_common.utils.AppLogger

/** Analytics of the PIN screens (stand-in: written to the app log). */
class PinCodeAnalytics @Inject constructor() {
    fun logPinChanged() = AppLogger.log("analytics: pin_changed")

    fun logInvalidPin() = AppLogger.log("analytics: pin_invalid")
}
