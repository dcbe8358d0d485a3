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

internal object ObserveWithLifecycle2 {
    /** Collects [flow] with [action] only while the owner's lifecycle is at least [minActiveState]. */
    suspend fun <T> observe(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit
    ) {
        // Below minActiveState the collection is cancelled, and it starts again from the upstream
        // when the state is reached again. observe returns only when the flow completes or its
        // coroutine is cancelled.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector(action))
    }

    /**
     * Adapts a suspend lambda to FlowCollector. Each value is handled in emission order, and the
     * emitter waits for every call to return.
     */
    class ActionCollector<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action(value)
        }
    }
}
