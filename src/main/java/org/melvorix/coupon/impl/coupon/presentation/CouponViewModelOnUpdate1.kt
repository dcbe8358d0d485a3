/*
 * A callback that takes no arguments and does nothing when invoked.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object CouponViewModelOnUpdate1 : () -> Unit {
    override fun invoke() {}
}
