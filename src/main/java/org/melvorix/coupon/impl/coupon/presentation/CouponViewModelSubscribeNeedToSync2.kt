/*
 * A suspending error callback that only prints the Throwable's stack trace.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object CouponViewModelSubscribeNeedToSync2 : suspend (Throwable) -> Unit {
    override suspend fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
