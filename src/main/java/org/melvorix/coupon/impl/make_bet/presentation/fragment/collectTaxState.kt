/*
 * Collects the flow into block, gated by the owner's lifecycle reaching minActiveState.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun <T> Flow<T>.collectTaxState(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    block: suspend (T) -> Unit
) {
    // Values emitted while the lifecycle is below minActiveState are not delivered, and a cold
    // upstream starts over on resume.
    flowWithLifecycle(
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = minActiveState
    ).collect { block(it) }
}
