/*
 * Collects a flow into a suspend action only while a lifecycle owner is at least in
 * minActiveState. ActionCollector adapts the action to FlowCollector, and observe wires the
 * lifecycle-gated flow into it.
 */
package org.melvorix.feature.balance_management.impl.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object ObserveWithLifecycleCollector4 {
    class ActionCollector<T>(
        val action: suspend (T) -> Unit
    ): FlowCollector<T> {
        /**
         * Values are handled in order, each one awaiting the previous action.
         */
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
        flow
            .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ActionCollector(action))
    }
}
