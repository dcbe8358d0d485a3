/*
 * Gates a flow by lifecycle state through flowWithLifecycle, then feeds each value to the action
 * through ObserveWithLifecycle4Collector.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in [minActiveState].
internal suspend fun <T> Flow<T>.observeWithLifecycle4(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    // The caller stays suspended until the lifecycle is destroyed, and the upstream restarts
    // whenever the state is regained.
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState,
    ).collect(ObserveWithLifecycle4Collector(action))
}
