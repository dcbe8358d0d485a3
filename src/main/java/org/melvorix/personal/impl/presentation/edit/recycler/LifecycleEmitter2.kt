/*
 * Same lambda-to-FlowCollector adapter: each emitted value goes directly to the suspending action.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import kotlinx.coroutines.flow.FlowCollector

class LifecycleEmitter2<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
