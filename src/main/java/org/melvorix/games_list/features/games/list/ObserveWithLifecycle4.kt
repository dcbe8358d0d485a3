/*
 * Wraps a flow and a suspend action into a function over a CoroutineScope that a caller can
 * launch. flowWithLifecycle pauses collection when the owner's lifecycle drops below
 * minActiveState, and ActionCollector4 forwards each value to the action.
 */
package org.melvorix.games_list.features.games.list

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
class ObserveWithLifecycle4<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends the calling coroutine until the flow completes or is cancelled; each time the
        // lifecycle becomes active again, the upstream flow is collected afresh.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector4(action))
    }
}
