/*
 * Wraps a suspend lambda as a FlowCollector. emit calls the lambda inline, so the emitter waits
 * until it returns.
 */
package org.melvorix.casino.virtual.presentation

import kotlinx.coroutines.flow.FlowCollector

internal object ObserveWithLifecycle5 {
    class ActionCollector<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action(value)
        }
    }
}
