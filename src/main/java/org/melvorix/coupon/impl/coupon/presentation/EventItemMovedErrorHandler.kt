/*
 * Error callback that prints the throwable's stack trace and does nothing else.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object EventItemMovedErrorHandler : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
