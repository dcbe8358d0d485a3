/*
 * This public counterpart of observeWithLifecycle5 runs action on each flow value while the owner
 * is at least at minActiveState.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
suspend fun <T> observeWithLifecycle6(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend T.() -> Unit,
) {
    // ActionCollector calls action once per value; collection pauses below the state and restarts
    // above it.
    flow
        .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(ActionCollector(action))
}
