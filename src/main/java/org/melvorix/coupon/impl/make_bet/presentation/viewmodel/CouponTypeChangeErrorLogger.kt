/*
 * File-private error callback that only prints the Throwable's stack trace.
 */
package org.melvorix.coupon.impl.make_bet.presentation.viewmodel

private object CouponTypeChangeErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = error.printStackTrace()
}
