/*
 * Collects the receiver flow only while the owner's lifecycle is at least minActiveState, passing
 * each value to action through ObserveErrorActionCollector.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * action must be noinline because it is stored inside the collector object rather than inlined;
 * the call suspends until collection ends or is cancelled.
 */
suspend inline fun <T> Flow<T>.observeErrorActionWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (value: T) -> Unit
) {
    this
        .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(ObserveErrorActionCollector(action))
}
