/*
 * Ties the collection of a flow to a lifecycle: values go to a suspend action while the owner is
 * at least minActiveState. Upstream is cancelled below it and restarted on return, and observe
 * suspends until completion or cancellation.
 */
package org.melvorix.statistic.races.presentation.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object ObserveDataCollector3 {

    suspend fun<T> observe(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (value: T) -> Unit
    ) {
        flow
            .flowWithLifecycle(
                lifecycle = lifecycleOwner.lifecycle,
                minActiveState = minActiveState
            )
            .collect(ActionCollector(action))
    }

    class ActionCollector<T>(
        private val action: suspend (value: T) -> Unit
    ) : FlowCollector<T> {

        /**
         * Emission finishes only when the action does, so values arrive strictly one at a time.
         */
        override suspend fun emit(value: T) {
            action(value)
        }
    }
}
