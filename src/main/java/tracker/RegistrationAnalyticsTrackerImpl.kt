/*
 * Turns a finished registration into one text line for AppLogger.log; this class makes no other
 * output.
 */
package tracker

import javax.inject.Inject
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.ui_common.utils.AppLogger

/** Records a finished registration in the app's analytics log. */
class RegistrationAnalyticsTrackerImpl @Inject constructor() {
    /**
     * Values are written as key=value pairs, with country as code/name (e.g. country=DE/Germany).
     * A null analyticsTypeNotify prints as notify=null.
     */
    fun trackRegistrationSuccess(
        userId: Long,
        promoCode: String,
        countryCode: String,
        countryName: String,
        currencyName: String,
        bonusName: String,
        analyticsTypeNotify: Int?,
        registrationType: RegistrationType,
    ) = AppLogger.log(
        "analytics: registration user=$userId type=$registrationType country=$countryCode/$countryName " +
            "currency=$currencyName bonus=$bonusName promo=$promoCode notify=$analyticsTypeNotify"
    )
}
