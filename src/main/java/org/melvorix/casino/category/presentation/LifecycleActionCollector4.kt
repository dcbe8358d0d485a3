/*
 * Turns a suspending action into a FlowCollector that hands each emitted value straight to it.
 */
package org.melvorix.casino.category.presentation

import kotlinx.coroutines.flow.FlowCollector

class LifecycleActionCollector4<T>(
    public val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action.invoke(value)
    }
}
