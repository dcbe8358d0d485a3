/*
 * Collects a flow only while the owner's lifecycle is at least minActiveState and forwards every
 * value to action through a private nested collector.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private object ObserveWithLifecycle6 {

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
     * emit suspends until action returns, so values are handled one at a time in emission order.
     */
    private class ActionCollector(
        private val action: suspend (Any?) -> Unit,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            action(value)
        }
    }
}
