/*
 * Routes a flow's values into a suspending action through ObserveWithLifecycleDefault1Collector.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
suspend fun <T> Flow<T>.observeWithLifecycleDefault1(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    // Each return to minActiveState starts a new collection of the upstream, so a cold flow emits
    // its values again from the beginning.
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ObserveWithLifecycleDefault1Collector(action))
}
