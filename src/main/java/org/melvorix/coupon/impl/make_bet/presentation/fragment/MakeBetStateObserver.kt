/*
 * Collects a flow gated by the owner's lifecycle, which pauses it below minActiveState and resumes
 * it above. The call suspends the caller until the flow completes.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * The action stays noinline because it is captured by a MakeBetStateCollector instance.
 */
private suspend inline fun <T> CouponMakeBetFragment.makeBetStateFlowWithLifecycle(
    flow: Flow<T>,
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    noinline action: suspend (T) -> Unit,
) = flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
        .collect(MakeBetStateCollector(action))
