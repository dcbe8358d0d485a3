/*
 * Collects a flow into a suspend callback only while a lifecycle owner is at least in a given
 * state, with a small adapter that turns the lambda into a collector.
 */
package org.melvorix.casino.virtual.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal object ObserveWithLifecycle1 {
    /** Collects [flow] with [action] only while the owner's lifecycle is at least [minActiveState]. */
    suspend fun <T> observe(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit
    ) {
        // flowWithLifecycle cancels collection when the lifecycle falls below minActiveState and
        // starts it again when the lifecycle rises, so the upstream is collected afresh each time.
        // This call suspends until the flow ends or the caller is cancelled.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector(action))
    }

    /**
     * Lets a suspend lambda be used as a FlowCollector. emit runs action directly, so the flow
     * waits for each action to finish before the next value.
     */
    class ActionCollector<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action(value)
        }
    }
}
