/*
 * Adapts a suspending lambda into a FlowCollector; each emitted value is passed straight to it.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import kotlinx.coroutines.flow.FlowCollector

class LifecycleEmitter<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
