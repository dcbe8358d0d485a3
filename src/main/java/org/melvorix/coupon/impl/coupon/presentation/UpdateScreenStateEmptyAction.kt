/*
 * Supplies a do-nothing callback where a no-argument action is expected, and calling it has no
 * effect.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal object UpdateScreenStateEmptyAction : () -> Unit {
    override fun invoke() {}
}
