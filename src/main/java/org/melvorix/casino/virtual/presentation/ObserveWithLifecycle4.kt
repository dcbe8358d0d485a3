/*
 * Collects a flow into a suspend callback only while a lifecycle owner is at least in a given
 * state. A small collector wraps the lambda.
 */
package org.melvorix.casino.virtual.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal object ObserveWithLifecycle4 {
    /** Collects [flow] with [action] only while the owner's lifecycle is at least [minActiveState]. */
    suspend fun <T> observe(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit
    ) {
        // Collection stops when the lifecycle goes below minActiveState and begins again, from the
        // upstream, once the state is reached again. observe suspends until the flow ends or is
        // cancelled.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector(action))
    }

    /**
     * Wraps a suspend lambda as a FlowCollector. Because emit calls action inline, each value is
     * fully handled before the flow sends the next.
     */
    class ActionCollector<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action(value)
        }
    }
}
