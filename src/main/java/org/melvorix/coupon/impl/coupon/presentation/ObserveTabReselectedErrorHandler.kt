/*
 * Suspending error callback that prints the throwable's stack trace and nothing else.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object ObserveTabReselectedErrorHandler : suspend (Throwable) -> Unit {

    override suspend fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
