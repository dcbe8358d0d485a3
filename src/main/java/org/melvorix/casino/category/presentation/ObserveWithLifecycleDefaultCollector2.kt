/*
 * FlowCollector that delegates every emitted value to the suspend action, so each emission waits
 * for that action to complete.
 */
package org.melvorix.casino.category.presentation

import kotlinx.coroutines.flow.FlowCollector

class ObserveWithLifecycleDefaultCollector2<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
