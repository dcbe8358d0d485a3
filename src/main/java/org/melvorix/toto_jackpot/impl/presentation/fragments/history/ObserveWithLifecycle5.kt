/*
 * Packages a flow, a lifecycle owner, a minimum state and a suspend action into a function that a
 * coroutine scope can run, relaying each value to the action.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the lifecycle owner is at least in the given state.
class ObserveWithLifecycle5<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Upstream collection is cancelled when the lifecycle drops below the state and starts
        // again on return, so a cold flow restarts from the beginning.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, state)
            .collect(ObserveFlowCollector5(action))
    }
}
