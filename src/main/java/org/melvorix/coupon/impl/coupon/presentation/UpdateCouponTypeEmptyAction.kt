/*
 * Supplies a do-nothing callback wherever a no-argument action is required.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object UpdateCouponTypeEmptyAction : () -> Unit {
    override fun invoke() {}
}
