/*
 * Limits a flow to a lifecycle state with flowWithLifecycle and delivers each value to the action
 * through ObserveWithLifecycle6Collector.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in [minActiveState].
internal suspend fun <T> Flow<T>.observeWithLifecycle6(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    // The caller stays suspended until the lifecycle is destroyed, and the upstream starts again
    // on each return to the state.
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState,
    ).collect(ObserveWithLifecycle6Collector(action))
}
