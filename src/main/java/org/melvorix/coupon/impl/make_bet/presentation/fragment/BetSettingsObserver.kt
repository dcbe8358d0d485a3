/*
 * Lifecycle-aware collection of a flow. Upstream collection is cancelled when the lifecycle drops
 * below minActiveState and restarted when it rises again.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * The action is marked noinline because a BetSettingsCollector keeps it as a field.
 */
private suspend inline fun <T> CouponMakeBetFragment.betSettingsFlowWithLifecycle(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit,
) = flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    .collect(BetSettingsCollector(action))
