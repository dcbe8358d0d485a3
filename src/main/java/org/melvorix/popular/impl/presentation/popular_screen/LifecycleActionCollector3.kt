/*
 * Adapts a suspending lambda to a FlowCollector, so a flow can be collected with a plain function.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes every emitted value to [action].
 */
class LifecycleActionCollector3<T>(private val action: suspend (T) -> Unit) :
    FlowCollector<T> {
    /**
     * The upstream waits on each call, so a slow action delays the delivery of later values.
     */
    override suspend fun emit(value: T) = action(value)
}
