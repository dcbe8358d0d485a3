/*
 * FlowCollector that hands every emitted value straight to the wrapped suspend action and holds
 * the emitter until the action returns.
 */
package org.melvorix.casino.category.presentation

import kotlinx.coroutines.flow.FlowCollector

class ObserveWithLifecycleCollector<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
