/*
 * Serves as an error callback that only logs the throwable's stack trace and changes no state.
 */
package org.melvorix.coupon.impl.coupon.presentation

/**
 * [UpdateCouponTypePrintStackTrace] is a [Function1] that accepts a [Throwable] and
 * prints the stack trace of the throwable to the standard error stream.
 *
 * @see Function1
 */
internal object UpdateCouponTypePrintStackTrace : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
