/*
 * FlowCollector that delegates every emitted value to the suspend action, suspending the emitter
 * until the action has finished.
 */
package org.melvorix.casino.category.presentation

import kotlinx.coroutines.flow.FlowCollector

class ObserveWithLifecycleDefaultCollector<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
