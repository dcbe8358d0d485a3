/*
 * Observes a flow under lifecycle control, gathering values only while the owner is at least
 * minActiveState and handing each to action.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private object ObserveWithLifecycle7 {

    suspend fun observe(
        flow: Flow<Any?>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (Any?) -> Unit,
    ) {
        flow
            .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ActionCollector(action))
    }

    /**
     * Each emit waits for action to finish before the next value is taken, keeping handling
     * sequential.
     */
    private class ActionCollector(
        private val action: suspend (Any?) -> Unit,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            action(value)
        }
    }
}
