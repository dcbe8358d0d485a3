/*
 * Runs block on each flow value, but only while the owner's lifecycle is at least minActiveState.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.collectPossibleWinState(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    block: suspend (T) -> Unit
) {
    // Dropping below that state cancels upstream collection, and reaching it again restarts it.
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState
    ).collect { block(it) }
}
