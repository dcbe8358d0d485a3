/*
 * Gives a flow a lifecycle-aware collect that delivers values to the action through
 * LifecycleDefaultActionCollector1 while the owner is at least in the given state.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Collects this flow with [action] while the owner's lifecycle is at least [minActiveState].
 *
 * @see androidx.lifecycle.flowWithLifecycle
 */
suspend fun <T> Flow<T>.observeWithLifecycleDefault(
    viewLifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // Upstream collection is cancelled below minActiveState and restarted above it; this call
    // suspends until the flow completes or its coroutine is cancelled.
    flowWithLifecycle(viewLifecycleOwner.lifecycle, minActiveState)
        .collect(LifecycleDefaultActionCollector1(action))
}
