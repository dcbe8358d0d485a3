/*
 * Error callback that swallows any Throwable, with no logging or state change.
 */
package org.melvorix.coupon.impl.make_bet.presentation.viewmodel

internal object AdvanceWidgetDelayErrorIgnorer : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = Unit
}
