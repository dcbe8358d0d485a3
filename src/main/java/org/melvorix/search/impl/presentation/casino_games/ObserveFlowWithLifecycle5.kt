/*
 * Routes each flow value to a suspend action, but only while the lifecycle owner stays at least at
 * minActiveState.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
internal suspend fun <T> observeWithLifecycle5(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend T.() -> Unit,
) {
    // Upstream collection is cancelled below that state and restarted on return, so a cold flow
    // emits again from its start.
    flow
        .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(LifecycleFlowCollector5(action))
}
