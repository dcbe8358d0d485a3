/*
 * An empty success callback, passed to launchSync when syncing restarts on reconnection.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object CouponViewModelSubscribeToConnectionState111 : () -> Unit {
    override fun invoke() {}
}
