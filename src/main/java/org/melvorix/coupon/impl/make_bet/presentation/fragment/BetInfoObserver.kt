/*
 * Collects a flow only while the lifecycle is at least minActiveState, and restarts collection
 * whenever it returns there. It suspends until the flow ends or the caller is cancelled.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * The action has to be noinline because it is stored inside a BetInfoCollector object.
 */
private suspend inline fun <T> CouponMakeBetFragment.betInfoFlowWithLifecycle(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit,
) = flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    .collect(BetInfoCollector(action))
