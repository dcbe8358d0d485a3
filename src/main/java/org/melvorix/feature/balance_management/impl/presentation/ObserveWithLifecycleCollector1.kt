/*
 * Runs a suspend action on each value of a flow, but only while the owner's lifecycle is at least
 * in a given state. observe gates the flow with flowWithLifecycle and collects it through
 * ActionCollector, which hands every value to the action.
 */
package org.melvorix.feature.balance_management.impl.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object ObserveWithLifecycleCollector1 {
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
        // Leaving minActiveState cancels the upstream collection, and coming back starts it anew.
        // observe returns only once the lifecycle is destroyed, even if the flow itself completes.
        flow
            .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ActionCollector(action))
    }
}
