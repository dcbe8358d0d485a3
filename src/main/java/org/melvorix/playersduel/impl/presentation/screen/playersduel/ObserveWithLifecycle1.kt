/*
 * Collects a flow only while the owner's lifecycle is at least minActiveState, handing each value
 * to a suspending action through a FlowCollector adapter.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal object ObserveWithLifecycle1 {

    internal suspend fun <T> run(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit
    ) {
        // Falling below minActiveState cancels upstream collection and reaching it again restarts
        // it, so run suspends until the flow completes or the caller is cancelled.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(
            LifecycleEmitter(action)
        )
    }

    private class LifecycleEmitter<T>(
        private val action: suspend (T) -> Unit,
    ) : FlowCollector<T> {
        /**
         * Values reach action one at a time, so a slow action delays the next emission.
         */
        override suspend fun emit(value: T): Unit = action(value)
    }

}
