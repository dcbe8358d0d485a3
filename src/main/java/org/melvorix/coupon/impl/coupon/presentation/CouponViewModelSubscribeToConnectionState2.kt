/*
 * A suspending error callback that just prints the Throwable's stack trace.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object CouponViewModelSubscribeToConnectionState2 : suspend (Throwable) -> Unit {
    override suspend fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
