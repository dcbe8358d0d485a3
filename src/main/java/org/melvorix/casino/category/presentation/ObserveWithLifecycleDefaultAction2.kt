/*
 * Suspend block, run in a coroutine, that collects a flow bound to a LifecycleOwner and hands each
 * value to the action through ObserveWithLifecycleDefaultCollector2.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ObserveWithLifecycleDefaultAction2<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * Collects the flow only while the lifecycle is at least [minActiveState].
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Below minActiveState the upstream is cancelled; on re-entry it is collected again from
        // its start, so cold flows repeat values, and collect returns on DESTROYED.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ObserveWithLifecycleDefaultCollector2(action))
    }
}
