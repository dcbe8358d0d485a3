/*
 * Turns a suspending action into a FlowCollector that passes every emitted value to it unchanged.
 */
package org.melvorix.casino.category.presentation

import kotlinx.coroutines.flow.FlowCollector

class LifecycleActionCollector5<T>(
    public val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action.invoke(value)
    }
}
