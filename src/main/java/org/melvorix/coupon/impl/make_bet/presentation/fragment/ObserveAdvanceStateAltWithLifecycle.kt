/*
 * Collects a flow through flowWithLifecycle and hands each value to action through an
 * AdvanceStateAltCollector. The action parameter is noinline because it is stored inside the
 * collector object.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/** Кастомный collectWithLifecycle для Flow: собирает значения, пока lifecycle не ниже minActiveState.*/
internal suspend inline fun <T> observeAdvanceStateAltWithLifecycle(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit
) {
    // Upstream collection runs only while the lifecycle is at least minActiveState and restarts on
    // re-entry; the call suspends until collection ends or is cancelled.
    flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(AdvanceStateAltCollector(action))
}
