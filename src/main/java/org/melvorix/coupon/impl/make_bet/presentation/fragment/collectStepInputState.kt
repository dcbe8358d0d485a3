/*
 * Passes flow values to block only while the owner's lifecycle is at least minActiveState.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.collectStepInputState(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    block: suspend (T) -> Unit
) {
    // Keeps the caller suspended until the lifecycle reaches DESTROYED or the caller's coroutine
    // is cancelled.
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState
    ).collect { block(it) }
}
