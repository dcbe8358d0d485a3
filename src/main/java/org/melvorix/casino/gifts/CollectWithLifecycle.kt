/*
 * Collects a flow only while the owner's lifecycle is at least minActiveState, STARTED by default,
 * handing each value to the suspending action.
 */
package org.melvorix.casino.gifts

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * @param flow    the [Flow] to be collected
 * @param action  the suspending lambda collecting the [flow]
 * @see Flow.flowWithLifecycle
 */
internal suspend inline fun <T : Any> collectWithLifecycle(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    noinline action: suspend (T) -> Unit,
) {
    // Collection stops when the lifecycle drops below that state and restarts when it rises again;
    // the call suspends until the flow completes or is cancelled.
    flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect { action(it) }
}
