/*
 * Ties a flow to a lifecycle: values pass through flowWithLifecycle and go, one at a time, to the
 * caller's suspend action.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in [minActiveState].
internal suspend fun <T> Flow<T>.observeWithLifecycle2(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    // The call suspends until the lifecycle is destroyed, and upstream collection restarts each
    // time the state is reached again.
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState,
    ).collect(ObserveWithLifecycle2Collector(action))
}
