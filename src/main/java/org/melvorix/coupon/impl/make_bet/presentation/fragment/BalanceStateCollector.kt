/*
 * Adapts a suspending lambda into a FlowCollector, the collector that
 * observeBalanceStateWithLifecycle passes to collect.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

/** Кастомный коллектор для Flow состояния баланса, передающий значения в action.*/
class BalanceStateCollector<T>(private val action: suspend (T) -> Unit): FlowCollector<T> {
    /**
     * Emission suspends until action returns, so values are handled one at a time.
     */
    override suspend fun emit(value: T) = action(value)
}
