/*
 * A callback with no arguments whose invoke has an empty body.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object CouponViewModelSaveCoupon32 : () -> Unit {
    override fun invoke() {}
}
