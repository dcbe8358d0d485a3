package hs

import javax.inject.Inject
import org.melvorix.ui_common.utils.AppLogger

/** Analytics of bets (stand-in: written to the app log). */
class BetAnalytics @Inject constructor() {
    fun trackEvent(eventId: Long, added: Boolean) = AppLogger.log("analytics: coupon_event id=$eventId added=$added")
}
