/*
 * Collects the flow and hands each value to action through ObserveWithLifecycleEmitter1, but only
 * while the owner's lifecycle is at least minActiveState (STARTED by default).
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycle1(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (T) -> Unit
) {
    // Collection is cancelled when the lifecycle falls below the state and restarts on return, so
    // values emitted while stopped are not delivered.
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState
    ).collect(ObserveWithLifecycleEmitter1(action))
}
