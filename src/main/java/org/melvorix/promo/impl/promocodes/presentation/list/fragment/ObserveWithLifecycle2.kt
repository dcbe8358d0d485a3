/*
 * Collects the flow and hands each value to action through ObserveWithLifecycleEmitter2, but only
 * while the owner's lifecycle is at least minActiveState (STARTED by default).
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycle2(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (T) -> Unit
) {
    // Below that state upstream collection is cancelled and later restarted, and this call
    // suspends until the flow completes or the caller is cancelled.
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState
    ).collect(ObserveWithLifecycleEmitter2(action))
}
