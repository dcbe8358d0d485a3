/*
 * Suspend block, run inside a coroutine, that collects a flow only while a LifecycleOwner is
 * active enough, passing each value through ObserveWithLifecycleCollector to the action.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ObserveWithLifecycleAction<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * Collects the flow only while the lifecycle is at least [minActiveState].
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Each time the lifecycle re-enters minActiveState the upstream is collected anew, so a
        // cold flow re-emits from its start; collect returns once the lifecycle is destroyed.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ObserveWithLifecycleCollector(action))
    }
}
