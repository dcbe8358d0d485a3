/*
 * Runs action on each value of flow, but only while lifecycleOwner's lifecycle is at least
 * minActiveState.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> observeWithLifecycleCollect4(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    // Suspends until the flow completes or the lifecycle is destroyed; dropping below the state
    // cancels upstream collection, and returning to it restarts it.
    lifecycleFlow.collect(LifecycleActionCollector4(action))
}
