/*
 * Hands each value of a flow to action, but only while the owner is at least minActiveState.
 */
package org.melvorix.casino.publishers.games

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> observeWithLifecycle3(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    // Leaving that state cancels upstream collection, and re-entering it starts a fresh
    // collection.
    flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ObserveCollector3(action))
}
