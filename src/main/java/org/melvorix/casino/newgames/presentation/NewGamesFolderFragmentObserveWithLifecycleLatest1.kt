/*
 * Gates a flow by lifecycle state and hands only the newest value to an action, dropping stale
 * work.
 */
package org.melvorix.casino.newgames.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive

/**
 * Collects the latest values of [flow] while lifecycle is at least in [minActiveState];
 * a running action is cancelled when a new value arrives, and it only runs while this scope is active.
 */
suspend fun <T> CoroutineScope.observeWithLifecycleLatest(
    flow: Flow<T>,
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // If value 1's action is still running when value 2 arrives, it is cancelled, and isActive
    // checks the receiver scope, not that per-value child.
    flow.flowWithLifecycle(lifecycle, minActiveState).collectLatest { value ->
        if (isActive) action(value)
    }
}
