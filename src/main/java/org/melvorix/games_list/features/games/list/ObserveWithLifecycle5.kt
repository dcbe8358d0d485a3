/*
 * Packages a flow, a lifecycle owner and an action as a launchable suspend function. Collection
 * happens only while the lifecycle is at or above minActiveState, and each value passes through
 * ActionCollector5.
 */
package org.melvorix.games_list.features.games.list

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
class ObserveWithLifecycle5<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Does not return until the flow ends or the coroutine is cancelled; resuming the
        // lifecycle restarts collection from the start of the upstream flow.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector5(action))
    }
}
