/*
 * Bundles a flow, an owner, a state and an action into a runnable suspend function whose values
 * reach the action via ObserveFlowCollector6.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the lifecycle owner is at least in the given state.
class ObserveWithLifecycle6<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Falling below the state cancels upstream and reaching it again collects anew, so a cold
        // flow emits from its start once more.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, state)
            .collect(ObserveFlowCollector6(action))
    }
}
