/*
 * Forwards the flow's values to action during the periods when the lifecycle owner is at or above
 * minActiveState.
 */
package org.melvorix.casino.virtual.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun Flow<Any?>.observeWithLifecycle7(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (Any?) -> Unit
) {
    class Emitter(private val action: suspend (Any?) -> Unit) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) = action(value)
    }
    // Each time the lifecycle re-enters minActiveState, the upstream flow is collected anew; this
    // call returns only when the flow ends or the lifecycle is destroyed.
    this.flowWithLifecycle(lifecycle = lifecycleOwner.lifecycle, minActiveState = minActiveState).collect(Emitter(action))
}
