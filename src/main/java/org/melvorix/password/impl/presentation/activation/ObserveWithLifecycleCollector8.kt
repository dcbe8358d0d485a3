/*
 * Links a lifecycle owner and a flow: collect() limits the flow to periods when the lifecycle is
 * at least minActiveState and runs action for every value.
 */
package org.melvorix.password.impl.presentation.activation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveWithLifecycleCollector8(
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
     * Collection is cancelled when the lifecycle drops below minActiveState and the flow is
     * collected afresh when the lifecycle climbs back.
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
