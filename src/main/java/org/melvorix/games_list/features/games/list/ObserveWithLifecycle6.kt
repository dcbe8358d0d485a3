/*
 * Turns a flow and an action into a suspend function that takes a scope. Collection is gated by
 * the owner's lifecycle through flowWithLifecycle, and ActionCollector6 passes every value to the
 * action.
 */
package org.melvorix.games_list.features.games.list

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
class ObserveWithLifecycle6<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Keeps the caller suspended while collecting; when the lifecycle falls below
        // minActiveState and later rises again, the upstream flow is collected anew.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector6(action))
    }
}
