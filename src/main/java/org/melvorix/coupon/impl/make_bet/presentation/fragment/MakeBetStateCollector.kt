/*
 * Flow collector that passes every emitted value straight to its suspending action, in order.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class MakeBetStateCollector<T>(
        private val action: suspend (value: T) -> Unit,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
