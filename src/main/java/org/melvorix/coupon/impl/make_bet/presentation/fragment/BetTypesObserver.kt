/*
 * Collects a flow through flowWithLifecycle, so values arrive only while the owner is at least
 * minActiveState. The call suspends until completion or cancellation.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * The noinline marker is required because the lambda is stored in a BetTypesCollector.
 */
private suspend inline fun <T> CouponMakeBetFragment.betTypesFlowWithLifecycle(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit,
) = flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    .collect(BetTypesCollector(action))
