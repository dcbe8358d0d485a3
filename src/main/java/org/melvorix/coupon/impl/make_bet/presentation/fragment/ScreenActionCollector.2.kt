/*
 * Wraps a suspending lambda as a FlowCollector, forwarding every emitted value to it unchanged.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

class ScreenActionCollector<T>(
    private val action: suspend (value: T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) = action.invoke(value)
}
