/*
 * Flow collector whose emit simply awaits the supplied action for each value.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class BetTypesCollector<T>(
    private val action: suspend (value: T) -> Unit,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
