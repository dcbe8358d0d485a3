/*
 * Routes a flow's values into a suspending action through ObserveWithLifecycleDefault2Collector.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
suspend fun <T> Flow<T>.observeWithLifecycleDefault2(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // Leaving minActiveState cancels the running collection and re-entering starts a new one, so a
    // cold upstream begins again.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ObserveWithLifecycleDefault2Collector(action))
}
