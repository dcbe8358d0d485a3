/*
 * A no-argument callback whose invoke body is empty.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object CouponViewModelSubscribeToBetSystemChanged11 : () -> Unit {
    override fun invoke() {}
}
