/*
 * Adapts a suspend lambda to FlowCollector, running action for each emitted value in order.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple

import kotlinx.coroutines.flow.FlowCollector

class LifecycleActionCollector<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
