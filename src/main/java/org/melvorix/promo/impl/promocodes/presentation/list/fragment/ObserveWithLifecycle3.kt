/*
 * Collects the flow and hands each value to action through ObserveWithLifecycleEmitter3, but only
 * while the owner's lifecycle is at least minActiveState (STARTED by default).
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycle3(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (T) -> Unit
) {
    // With the default STARTED, collection stops in onStop and restarts in onStart, so a cold
    // upstream flow runs again from its start.
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState
    ).collect(ObserveWithLifecycleEmitter3(action))
}
