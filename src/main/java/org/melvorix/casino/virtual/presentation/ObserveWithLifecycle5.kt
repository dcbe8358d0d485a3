/*
 * Wraps a suspend lambda as a FlowCollector. emit calls the lambda inline, so the emitter waits
 * until it returns.
 */
package org.melvorix.casino.virtual.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal object ObserveWithLifecycle5 {
    class ActionCollector<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action(value)
        }
    }
}

/*
 * Collects the flow only while the owner's lifecycle is at or above minActiveState, passing each
 * value to action in the order it arrives.
 */
internal suspend fun Flow<Any?>.observeWithLifecycle5(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (Any?) -> Unit
) {
    class Emitter(private val action: suspend (Any?) -> Unit) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) = action(value)
    }
    // Suspends until the flow completes or the lifecycle is destroyed; dropping below
    // minActiveState cancels the upstream collection, which restarts from scratch on return.
    this.flowWithLifecycle(lifecycle = lifecycleOwner.lifecycle, minActiveState = minActiveState).collect(Emitter(action))
}
