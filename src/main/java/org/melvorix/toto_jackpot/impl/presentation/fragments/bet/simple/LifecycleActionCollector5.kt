/*
 * Wraps a suspend lambda as a FlowCollector, handing each emitted value to action in order.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple

import kotlinx.coroutines.flow.FlowCollector

class LifecycleActionCollector5<T>(
    val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
