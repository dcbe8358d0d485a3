/*
 * A no-argument callback that returns immediately without doing anything.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object CouponViewModelSetupPeriodicEventsSync21 : () -> Unit {
    override fun invoke() {}
}
