/*
 * Collects the flow while lifecycleOwner's lifecycle is at least minActiveState, forwards values
 * to action through ObserveCollectorLambda1, and suspends until collection ends.
 */
package org.melvorix.casino.publishers.games

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycleLambda1(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ObserveCollectorLambda1 { action(it) })
}
