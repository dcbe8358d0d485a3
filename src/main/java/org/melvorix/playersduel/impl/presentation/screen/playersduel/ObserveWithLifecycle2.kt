/*
 * Runs a suspending action on each flow value, but only while the lifecycle owner stays at or
 * above minActiveState, via a FlowCollector adapter.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal object ObserveWithLifecycle2 {

    internal suspend fun <T> run(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit
    ) {
        // Upstream is cancelled below minActiveState and started over on return, so a cold flow
        // replays from its beginning after each restart.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(
            LifecycleEmitter(action)
        )
    }

    private class LifecycleEmitter<T>(
        private val action: suspend (T) -> Unit,
    ) : FlowCollector<T> {
        /**
         * Each value is awaited through action before the next is taken.
         */
        override suspend fun emit(value: T): Unit = action(value)
    }

}
