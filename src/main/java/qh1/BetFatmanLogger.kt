package qh1

import javax.inject.Inject
import org.melvorix.ui_common.utils.AppLogger

/** Event log of bets by screen (stand-in: written to the app log). */
class BetFatmanLogger @Inject constructor() {
    fun log(screenName: String, eventId: Long, added: Boolean) =
        AppLogger.log("fatman: $screenName coupon_event id=$eventId added=$added")
}
