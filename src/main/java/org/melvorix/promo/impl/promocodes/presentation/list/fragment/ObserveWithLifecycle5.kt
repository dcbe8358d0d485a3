/*
 * Collects the flow and hands each value to action through ObserveWithLifecycleEmitter5, but only
 * while the owner's lifecycle is at least minActiveState (STARTED by default).
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycle5(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (T) -> Unit
) {
    // The call suspends the caller's coroutine, so nothing written after it in the same coroutine
    // runs while collection continues.
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState
    ).collect(ObserveWithLifecycleEmitter5(action))
}

/*
 * Collects a flow only while the owner's lifecycle is at least minActiveState, passing each value
 * to action through an ObserveWithLifecycleEmitter5.
 */
private object ObserveWithLifecycle5 {

    suspend fun observe(
        flow: Flow<Any?>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (Any?) -> Unit,
    ) {
        // Upstream is cancelled when the lifecycle drops below minActiveState and collected again
        // from the start when it returns.
        flow
            .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ObserveWithLifecycleEmitter5(action))
    }
}
