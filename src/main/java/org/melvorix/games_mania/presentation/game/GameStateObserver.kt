/*
 * Collects a flow while the lifecycle is at least minActiveState and hands each value to action
 * through a GameStateCollector.
 */
package org.melvorix.games_mania.presentation.game

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

object GameStateObserver {

    suspend fun <T> observe(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit
    ) {
        // Upstream is cancelled below minActiveState and collected again on re-entry, so values
        // emitted meanwhile may be missed.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(GameStateCollector(action))
    }
}
