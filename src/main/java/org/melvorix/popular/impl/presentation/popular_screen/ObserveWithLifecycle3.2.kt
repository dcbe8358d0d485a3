/*
 * Joins a flow to a lifecycle: flowWithLifecycle gates the values, and
 * ObserveWithLifecycle3Collector passes each one to the action.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in [minActiveState].
internal suspend fun <T> Flow<T>.observeWithLifecycle3(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    // Suspends the caller until the lifecycle is destroyed, and restarts the upstream whenever the
    // state is reached again.
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState,
    ).collect(ObserveWithLifecycle3Collector(action))
}
