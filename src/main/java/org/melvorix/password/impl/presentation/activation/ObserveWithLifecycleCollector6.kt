/*
 * Feeds each value of a flow to a suspending action, but only while the owner's lifecycle is at
 * least minActiveState.
 */
package org.melvorix.password.impl.presentation.activation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveWithLifecycleCollector6(
    private val flow: Flow<Any>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (Any) -> Unit
) {
    private class ActionCollector<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action(value)
        }
    }

    /**
     * Suspends until the lifecycle is destroyed or the caller is cancelled. Dropping below
     * minActiveState cancels upstream collection, and reaching it again starts collection again.
     */
    suspend fun collect() {
        flow.flowWithLifecycle(
            lifecycleOwner.lifecycle,
            minActiveState
        ).collect(
            ActionCollector(action)
        )
    }
}
