/*
 * Collects a flow only while the owner's lifecycle is at least minActiveState, passing each value
 * to a suspend action. Collection stops below that state and starts again from scratch once the
 * state is reached again.
 */
package org.melvorix.statistic.races.presentation.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object ObserveDataCollector1 {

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
         * The action runs inline, so the next value waits until it returns.
         */
        override suspend fun emit(value: T) {
            action(value)
        }
    }
}
