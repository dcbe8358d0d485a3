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

internal object ObserveWithLifecycle3 {
    /** Collects [flow] with [action] only while the owner's lifecycle is at least [minActiveState]. */
    suspend fun <T> observe(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit
    ) {
        // Dropping below minActiveState cancels the collection, and reaching the state again
        // restarts it from the upstream. The function suspends until the flow completes or the
        // caller is cancelled.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector(action))
    }

    /**
     * Turns a suspend lambda into a FlowCollector. emit calls action inline, so values are handled
     * one at a time and in order.
     */
    class ActionCollector<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action(value)
        }
    }
}
