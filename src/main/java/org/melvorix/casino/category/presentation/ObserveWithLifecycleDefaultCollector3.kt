/*
 * FlowCollector that runs the suspend action for each emitted value, in order, and resumes the
 * emitter only after it returns.
 */
package org.melvorix.casino.category.presentation

import kotlinx.coroutines.flow.FlowCollector

class ObserveWithLifecycleDefaultCollector3<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
