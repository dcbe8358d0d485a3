/*
 * Flow collector that hands every emitted value, in order, to the given suspending action.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class BetInfoCollector<T>(
    private val action: suspend (value: T) -> Unit,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
