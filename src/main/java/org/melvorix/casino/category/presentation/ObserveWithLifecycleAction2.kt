/*
 * Suspend block, launched in a coroutine, that ties a flow's collection to a LifecycleOwner and
 * delivers each value to the action through ObserveWithLifecycleCollector2.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ObserveWithLifecycleAction2<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * Collects the flow only while the lifecycle is at least [minActiveState].
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Dropping below minActiveState cancels the upstream collection and rising back restarts
        // it from scratch; this call suspends until the lifecycle reaches DESTROYED.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ObserveWithLifecycleCollector2(action))
    }
}
