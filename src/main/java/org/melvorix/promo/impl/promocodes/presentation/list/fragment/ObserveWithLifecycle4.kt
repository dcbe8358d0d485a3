/*
 * Collects the flow and hands each value to action through ObserveWithLifecycleEmitter4, but only
 * while the owner's lifecycle is at least minActiveState (STARTED by default).
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.observeWithLifecycle4(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (T) -> Unit
) {
    // Passing RESUMED narrows delivery to the resumed window, and values emitted outside it are
    // dropped rather than queued.
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState
    ).collect(ObserveWithLifecycleEmitter4(action))
}
