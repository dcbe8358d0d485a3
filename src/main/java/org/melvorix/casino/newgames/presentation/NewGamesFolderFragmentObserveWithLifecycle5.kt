/*
 * Forwards each value the flow emits to a suspend action, gated by the owner's lifecycle state.
 */
package org.melvorix.casino.newgames.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects given flow when lifecycle is at least in [minActiveState], and stops collecting when below.
 */
suspend fun <T> Flow<T>.observeWithLifecycle5(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // Suspends until the lifecycle is destroyed, and a cold upstream restarts from scratch each
    // time the state is re-entered.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(FlowCollector<T> { value -> action(value) })
}
