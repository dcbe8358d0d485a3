/*
 * Makes a suspending action usable as a FlowCollector, invoking it once per emitted value.
 */
package org.melvorix.casino.category.presentation

import kotlinx.coroutines.flow.FlowCollector

class LifecycleActionCollector6<T>(
    public val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action.invoke(value)
    }
}
