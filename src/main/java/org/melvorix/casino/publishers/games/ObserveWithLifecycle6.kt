/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, restarting
 * upstream each time it returns there, and hands every value to action through ObserveCollector6.
 */
package org.melvorix.casino.publishers.games

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycle6(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ObserveCollector6 { action(it) })
}
