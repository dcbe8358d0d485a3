/*
 * A suspending error callback limited to printing the stack trace.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object CouponViewModelSubscribeToEventsCountChanged2 : suspend (Throwable) -> Unit {
    override suspend fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
