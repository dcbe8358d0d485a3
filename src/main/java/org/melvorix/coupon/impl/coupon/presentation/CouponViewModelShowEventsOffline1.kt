/*
 * An error callback that only prints the Throwable's stack trace.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object CouponViewModelShowEventsOffline1 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
