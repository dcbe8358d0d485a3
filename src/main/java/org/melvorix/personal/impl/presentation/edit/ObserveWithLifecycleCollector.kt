/*
 * Turns a suspending callback into a FlowCollector that runs the callback once for each emitted
 * value, in emission order.
 */
package org.melvorix.personal.impl.presentation.edit

import kotlinx.coroutines.flow.FlowCollector

class ObserveWithLifecycleCollector<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
