/*
 * Runs action for each value of the flow, but only while the owner's lifecycle stays at least at
 * minActiveState, which is STARTED by default.
 */
package org.melvorix.casino.virtual.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun Flow<Any?>.observeWithLifecycle6(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (Any?) -> Unit
) {
    class Emitter(private val action: suspend (Any?) -> Unit) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) = action(value)
    }
    // When the lifecycle leaves minActiveState, upstream collection is cancelled; it is collected
    // again from the start once that state is reached again.
    this.flowWithLifecycle(lifecycle = lifecycleOwner.lifecycle, minActiveState = minActiveState).collect(Emitter(action))
}
