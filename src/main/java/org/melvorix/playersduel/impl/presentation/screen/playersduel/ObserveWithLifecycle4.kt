/*
 * Feeds a flow's values to a suspending action only during the part of the lifecycle at or above
 * minActiveState, wrapping the action as a FlowCollector.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal object ObserveWithLifecycle4 {

    internal suspend fun <T> run(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit
    ) {
        // Dropping below minActiveState cancels upstream collection and rising back restarts it,
        // so values emitted meanwhile are not delivered.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(
            LifecycleEmitter(action)
        )
    }

    private class LifecycleEmitter<T>(
        private val action: suspend (T) -> Unit,
    ) : FlowCollector<T> {
        /**
         * Emission waits for action to finish, keeping values in order.
         */
        override suspend fun emit(value: T): Unit = action(value)
    }

}
