/*
 * Turns a flow, a lifecycle owner, a threshold state and an action into a suspend function taking
 * a scope, which relays every collected value to the action.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the lifecycle owner is at least in the given state.
class ObserveWithLifecycle8<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Below the threshold state upstream is cancelled, and on return it is collected anew, so
        // cold sources replay their values.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, state)
            .collect(ObserveFlowCollector8(action))
    }
}
