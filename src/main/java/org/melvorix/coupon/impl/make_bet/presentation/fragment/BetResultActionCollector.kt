/*
 * Adapts a suspending lambda into a FlowCollector that hands every emitted value to the given
 * action.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

/** Кастомный коллектор для Flow результата ставки, передающий значения в action.*/
class BetResultActionCollector<T>(private val action: suspend (T) -> Unit): FlowCollector<T> {
    /**
     * Emission suspends until action returns, so values are handled one at a time.
     */
    override suspend fun emit(value: T) = action(value)
}
