/*
 * Suspend block, run in a coroutine, that ties a flow's collection to a LifecycleOwner and passes
 * each value to the action via ObserveWithLifecycleDefaultCollector3.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ObserveWithLifecycleDefaultAction3<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * Collects the flow only while the lifecycle is at least [minActiveState].
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Leaving minActiveState cancels the upstream and re-entering restarts it from scratch, so
        // cold flows re-emit; this call suspends until the lifecycle is destroyed.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ObserveWithLifecycleDefaultCollector3(action))
    }
}
