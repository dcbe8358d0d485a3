/*
 * Gives the same lifecycle-bounded collection as the bonus-way observer, but routes values through
 * a DiceStateCollector to action.
 */
package org.melvorix.games_mania.presentation.game

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

object DiceStateObserver {

    suspend fun <T> observe(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit
    ) {
        // Collection stops while the lifecycle is below minActiveState and starts again when it
        // returns to that state.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(DiceStateCollector(action))
    }
}
