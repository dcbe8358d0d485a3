/*
 * Gates a flow on a lifecycle and passes its values, one at a time, to a suspend action. observe
 * applies flowWithLifecycle, then collects with an ActionCollector that wraps the action.
 */
package org.melvorix.feature.balance_management.impl.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object ObserveWithLifecycleCollector3 {
    class ActionCollector<T>(
        val action: suspend (T) -> Unit
    ): FlowCollector<T> {
        override suspend fun emit(value: T) {
            action(value)
        }
    }

    // Collects the flow only while the owner's lifecycle is at least in minActiveState.
    suspend fun <T> observe(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit
    ) {
        // Collection restarts each time the state is reached again, so a cold flow replays from
        // its start; the call suspends until the lifecycle is destroyed.
        flow
            .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ActionCollector(action))
    }
}
