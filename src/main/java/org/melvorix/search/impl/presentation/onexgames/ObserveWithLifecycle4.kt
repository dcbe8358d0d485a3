/*
 * Wraps lifecycle-aware collection as a suspending function of a scope, so a launcher can run it
 * and have every value the flow emits passed to action.
 */
package org.melvorix.search.impl.presentation.onexgames

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
class ObserveWithLifecycle4<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // flowWithLifecycle cancels upstream collection when the lifecycle falls below
        // minActiveState and restarts it on return, so this call suspends until the flow completes
        // or the caller is cancelled.
        this.flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ObserveDataActionCollector4(action = action))
    }
}
