/*
 * Passes each value of a flow to a suspend action, but only while the owner's lifecycle is at
 * least minActiveState. Below that state the upstream is cancelled, and it is collected anew once
 * the state returns.
 */
package org.melvorix.statistic.races.presentation.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object ObserveDataCollector2 {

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
         * The action is awaited here, so a slow action holds back later emissions.
         */
        override suspend fun emit(value: T) {
            action(value)
        }
    }
}
