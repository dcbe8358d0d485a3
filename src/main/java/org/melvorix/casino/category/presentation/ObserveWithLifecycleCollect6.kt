/*
 * Applies action to each value of flow only while the owner's lifecycle is at least
 * minActiveState, via LifecycleActionCollector6.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> observeWithLifecycleCollect6(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    val lifecycleFlow = flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    // Suspends until the flow completes or the lifecycle is destroyed; falling below the state
    // cancels upstream collection, and rising back restarts it.
    lifecycleFlow.collect(LifecycleActionCollector6(action))
}
