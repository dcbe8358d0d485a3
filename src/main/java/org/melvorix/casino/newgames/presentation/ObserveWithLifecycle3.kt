/*
 * Suspends while collecting the flow, passing each value to action, but only while the owner's
 * lifecycle is at least minActiveState.
 */
package org.melvorix.casino.newgames.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

suspend fun <T> CoroutineScope.observeWithLifecycle3(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    // flowWithLifecycle stops upstream collection when the lifecycle falls below the state and
    // restarts it when it returns.
    flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(ActionCollector3(action))
}
