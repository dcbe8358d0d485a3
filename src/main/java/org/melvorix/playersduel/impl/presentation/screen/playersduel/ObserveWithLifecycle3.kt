/*
 * Ties collection of a flow to a lifecycle: values flow into the suspending action only while the
 * owner is at least in minActiveState.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal object ObserveWithLifecycle3 {

    internal suspend fun <T> run(
        flow: Flow<T>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (T) -> Unit
    ) {
        // run does not return while collection is ongoing; it ends when the flow completes or the
        // calling coroutine is cancelled.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(
            LifecycleEmitter(action)
        )
    }

    private class LifecycleEmitter<T>(
        private val action: suspend (T) -> Unit,
    ) : FlowCollector<T> {
        /**
         * Any exception thrown by action propagates out of collect and ends run.
         */
        override suspend fun emit(value: T): Unit = action(value)
    }

}
