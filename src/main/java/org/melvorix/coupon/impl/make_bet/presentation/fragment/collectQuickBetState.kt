/*
 * Delivers each flow value to block while the lifecycle stays at or above minActiveState, and
 * collects the upstream again whenever that state is re-entered.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.collectQuickBetState(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    block: suspend (T) -> Unit
) {
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState
    ).collect { block(it) }
}
