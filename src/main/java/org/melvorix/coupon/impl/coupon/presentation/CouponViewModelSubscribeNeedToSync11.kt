/*
 * A callback with no parameters that performs no work.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object CouponViewModelSubscribeNeedToSync11 : () -> Unit {
    override fun invoke() {}
}
