/*
 * Collects a flow only while the lifecycle is at least minActiveState, and passes each value to
 * action through a BonusWayStateCollector.
 */
package org.melvorix.games_mania.presentation.game

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

object BonusWayStateObserver {

    suspend fun <T> observe(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit
    ) {
        // flowWithLifecycle stops upstream collection when the lifecycle drops below the state and
        // starts it again when it returns, so this call suspends until the flow completes or the
        // caller is cancelled.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(BonusWayStateCollector(action))
    }
}
