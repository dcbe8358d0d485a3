/*
 * A suspending error callback that prints the stack trace and nothing more.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object CouponViewModelSubscribeToBetSystemChanged2 : suspend (Throwable) -> Unit {
    override suspend fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
