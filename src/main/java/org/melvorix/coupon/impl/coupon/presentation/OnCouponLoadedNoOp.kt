/*
 * No-argument callback that does nothing, for callers that need a completion action.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object OnCouponLoadedNoOp : () -> Unit {

    override fun invoke() {}
}
