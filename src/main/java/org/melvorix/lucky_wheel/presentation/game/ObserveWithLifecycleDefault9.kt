/*
 * Ties a flow to a suspending callback through the owner's lifecycle: every emitted value is
 * passed to action, and collection stops and restarts as the lifecycle crosses minActiveState.
 */
package org.melvorix.lucky_wheel.presentation.game

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
internal suspend fun CoroutineScope.observeWithLifecycleDefault9(
    flow: Flow<Any?>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (Any?) -> Unit,
) {
    // collect suspends until the flow completes or the caller is cancelled, so this function does
    // not return while observing.
    flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect { action(it) }
}
