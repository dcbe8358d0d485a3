/*
 * Suspend block, run in a coroutine, that collects a flow bound to a LifecycleOwner and feeds
 * every value into the action through ObserveWithLifecycleDefaultCollector.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ObserveWithLifecycleDefaultAction<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * Collects the flow only while the lifecycle is at least [minActiveState].
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Upstream collection is cancelled whenever the lifecycle falls below minActiveState and
        // started again from the beginning on return; collect finishes when the lifecycle is
        // destroyed.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ObserveWithLifecycleDefaultCollector(action))
    }
}
