/*
 * Feeds each flow value to a suspend action only while the lifecycle owner stays at or above
 * minActiveState. ActionCollector is the bridge that turns the action into the FlowCollector that
 * observe collects with.
 */
package org.melvorix.feature.balance_management.impl.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object ObserveWithLifecycleCollector2 {
    class ActionCollector<T>(
        val action: suspend (T) -> Unit
    ): FlowCollector<T> {
        /**
         * The next value is not taken until this action returns, so a slow action holds back the
         * flow.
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
