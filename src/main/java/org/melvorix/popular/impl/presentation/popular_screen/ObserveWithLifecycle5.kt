/*
 * Connects a flow to a lifecycle: flowWithLifecycle filters the values by state, and each one
 * reaches the action through ObserveWithLifecycle5Collector.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in [minActiveState].
internal suspend fun <T> Flow<T>.observeWithLifecycle5(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    // Suspends the caller until the lifecycle is destroyed, and restarts the upstream after each
    // return to the state.
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState,
    ).collect(ObserveWithLifecycle5Collector(action))
}
