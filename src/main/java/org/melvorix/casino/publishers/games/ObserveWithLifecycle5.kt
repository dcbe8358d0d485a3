/*
 * Hands each value of a flow to action, but only while the owner's lifecycle is at least
 * minActiveState.
 */
package org.melvorix.casino.publishers.games

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> observeWithLifecycle5(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
) {
    // Falling below that state cancels upstream collection, and rising back restarts it from the
    // beginning.
    flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ObserveCollector5(action))
}
