/*
 * Collects a flow into a suspending action through a lifecycle-bound view of the flow, so values
 * reach the action only while minActiveState is met.
 */
package org.melvorix.password.impl.presentation.activation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveWithLifecycleCollector7(
    private val flow: Flow<Any>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (Any) -> Unit
) {
    private class ActionCollector<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        /**
         * Each value goes straight to action, and the next value is not delivered until the action
         * returns.
         */
        override suspend fun emit(value: T) {
            action(value)
        }
    }

    suspend fun collect() {
        flow.flowWithLifecycle(
            lifecycleOwner.lifecycle,
            minActiveState
        ).collect(
            ActionCollector(action)
        )
    }
}
