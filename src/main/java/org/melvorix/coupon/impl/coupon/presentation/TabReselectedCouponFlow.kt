/*
 * Flow that, each time it is collected, collects the upstream through TabReselectedCouponFilter,
 * so only Coupon values reach the collector.
 */
package org.melvorix.coupon.impl.coupon.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TabReselectedCouponFlow(private val upstream: Flow<Any?>) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(TabReselectedCouponFilter(collector))
    }
}
