/*
 * Adapts a suspending lambda to a FlowCollector, so a flow can be collected with a plain function.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes every emitted value to [action].
 */
class LifecycleActionCollector2<T>(private val action: suspend (T) -> Unit) :
    FlowCollector<T> {
    /**
     * Emit suspends until the action returns, so values are handled strictly one after another.
     */
    override suspend fun emit(value: T) = action(value)
}
