package p60

import org.melvorix.betting.core.coupon.models.CouponTypeModel
import org.melvorix.betting.core.coupon.models.SimpleBetZip
import org.melvorix.betting.core.coupon.models.SingleBetGame

/** How the coupon took an event added to it. */
sealed class DownloadVideoBackgroundEvent {
    /** Added: the coupon's counts and total coefficient, the event's coefficient. */
    data class Continue(
        val eventId: Long,
        val eventsCount: Int,
        val maxEventsCount: Int,
        val totalEvents: Int,
        val totalCoef: Double,
        val coefficient: Double,
        val coefficientType: Int,
    ) : DownloadVideoBackgroundEvent()

    /** The event is in the coupon with another outcome: the user is asked first. */
    data class Stop(val game: SingleBetGame, val bet: SimpleBetZip) : DownloadVideoBackgroundEvent()

    /** The same outcome again took the event out of the coupon. */
    data class EventDeleted(val eventId: Long) : DownloadVideoBackgroundEvent()

    /** The coupon type holds no more than [maxCount] events. */
    data class MaxLimit(val couponType: CouponTypeModel, val maxCount: Int) : DownloadVideoBackgroundEvent()

    /** The coupon is full. */
    object MaxSize : DownloadVideoBackgroundEvent()

    /** The event's outcome was changed to the new one. */
    data class Cancel(
        val eventId: Long,
        val eventsCount: Int,
        val maxEventsCount: Int,
        val totalCoef: Double,
        val coefficient: Double,
        val coefficientType: Int,
    ) : DownloadVideoBackgroundEvent()
}
