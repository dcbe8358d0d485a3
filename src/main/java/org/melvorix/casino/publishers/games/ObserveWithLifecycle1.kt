/*
 * Feeds a flow's values to action only while the owner is at least minActiveState.
 */
package org.melvorix.casino.publishers.games

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> observeWithLifecycle1(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    // Dropping below that state cancels upstream collection, and returning to it restarts
    // collection from scratch.
    flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ObserveCollector1(action))
}
