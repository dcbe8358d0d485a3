/*
 * Wraps a flow and a suspend action so that a coroutine scope can run them, bound to the lifecycle
 * of the given owner and its minimum state.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the lifecycle owner is at least in the given state.
class ObserveWithLifecycle7<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each time the lifecycle re-enters the state the flow is collected from scratch, after
        // being cancelled on the way down.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, state)
            .collect(ObserveFlowCollector7(action))
    }
}
