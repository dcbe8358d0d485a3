/*
 * Wraps a suspend action as a FlowCollector, so each emitted value is passed directly to it.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

class ObserveLoadingActionCollector<T>(private val action: suspend (value: T) -> Unit) :
    FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
