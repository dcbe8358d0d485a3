/*
 * Passes each flow value to a suspend action while the lifecycle owner is at or above a minimum
 * state.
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
suspend fun <T> Flow<T>.observeWithLifecycle7(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // Suspends the caller until the lifecycle is destroyed, and a cold upstream starts over
    // whenever the state is regained.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(FlowCollector<T> { value -> action(value) })
}
