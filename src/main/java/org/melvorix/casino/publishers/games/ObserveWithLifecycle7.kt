/*
 * Gates collection on lifecycleOwner reaching minActiveState, stopping upstream below it and
 * restarting above it, and forwards each value to action through ObserveCollector7.
 */
package org.melvorix.casino.publishers.games

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycle7(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit
) {
    flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ObserveCollector7 { action(it) })
}
