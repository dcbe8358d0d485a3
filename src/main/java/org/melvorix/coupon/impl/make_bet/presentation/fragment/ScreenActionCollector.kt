/*
 * Flow collector that delivers each emitted value, in order, to the supplied suspending action.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class ScreenActionCollector<T>(
        private val action: suspend (value: T) -> Unit,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
