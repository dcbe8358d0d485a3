/*
 * Collects the receiver flow only while the owner's lifecycle is at least minActiveState, passing
 * each value to action through ObservePossibleWinStateCollector.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * action is noinline because the collector object stores it; the caller stays suspended for the
 * whole collection, until completion or cancellation.
 */
suspend inline fun <T> Flow<T>.observePossibleWinStateWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (value: T) -> Unit

) {
    this
        .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(ObservePossibleWinStateCollector(action))
}
