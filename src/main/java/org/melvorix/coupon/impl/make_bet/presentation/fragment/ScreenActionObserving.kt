/*
 * Collects a flow only while the owner's lifecycle is at least minActiveState, passing each value
 * to action through ScreenActionCollector. It suspends until the flow completes or the caller is
 * cancelled.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Upstream collection stops when the lifecycle drops below minActiveState and restarts when it is
 * reached again.
 */
suspend fun <T> Flow<T>.observeScreenAction(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (value: T) -> Unit
) = this.flowWithLifecycle(
    lifecycle = owner.lifecycle,
    minActiveState = minActiveState
).collect(ScreenActionCollector(action))
