/*
 * Routes a flow's values into a suspending action through ObserveWithLifecycleCollector.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
suspend fun <T> Flow<T>.observeWithLifecycle1(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // Dropping below minActiveState cancels collection and re-entering that state restarts it, so
    // a cold upstream replays from its start.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ObserveWithLifecycleCollector(action))
}
