/*
 * Adapts a suspending lambda to a FlowCollector for lifecycle-bound collection, forwarding each
 * emitted value unchanged.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes every emitted value to [action].
 */
class LifecycleDefaultActionCollector1<T>(private val action: suspend (T) -> Unit) :
    FlowCollector<T> {
    /**
     * An exception thrown by the action leaves emit and ends the collection that called it.
     */
    override suspend fun emit(value: T) = action(value)
}
