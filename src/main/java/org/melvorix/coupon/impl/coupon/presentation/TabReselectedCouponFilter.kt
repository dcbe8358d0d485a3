/*
 * Collector that forwards to the downstream collector only those values that are
 * NavBarScreenTypes.Coupon.
 */
package org.melvorix.coupon.impl.coupon.presentation

import kotlinx.coroutines.flow.FlowCollector
import org.melvorix.ui_common.router.NavBarScreenTypes

internal class TabReselectedCouponFilter<T>(private val downstream: FlowCollector<Any?>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any other value, null included, is dropped without error.
        if (value is NavBarScreenTypes.Coupon) {
            downstream.emit(value)
        }
    }
}
