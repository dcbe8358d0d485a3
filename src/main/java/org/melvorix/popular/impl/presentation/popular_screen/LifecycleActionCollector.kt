/*
 * Adapts a suspending lambda to a FlowCollector, handing every emitted value straight to the
 * action.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import kotlinx.coroutines.flow.FlowCollector

class LifecycleActionCollector<T>(private val action: suspend (T) -> Unit) :
    FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
