/*
 * Collects the lifecycle-gated flow so that a new value cancels the still-running action for the
 * previous value.
 */
package org.melvorix.casino.publishers.games

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun <T> CoroutineScope.observeWithLifecycleLatest1(
    flow: Flow<T>,
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // latestAction1 checks whether this receiver scope is active, not the per-value coroutine that
    // collectLatest starts.
    flow.flowWithLifecycle(lifecycle, minActiveState).collectLatest { latestAction1(it, action) }
}
