/*
 * FlowCollector that passes each value to the wrapped suspend action, so the upstream waits while
 * the action runs.
 */
package org.melvorix.casino.category.presentation

import kotlinx.coroutines.flow.FlowCollector

class ObserveWithLifecycleCollector2<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
