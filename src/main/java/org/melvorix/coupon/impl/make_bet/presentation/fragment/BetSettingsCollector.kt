/*
 * Flow collector that forwards each value, unchanged and in order, to the stored action.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class BetSettingsCollector<T>(
    private val action: suspend (value: T) -> Unit,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
