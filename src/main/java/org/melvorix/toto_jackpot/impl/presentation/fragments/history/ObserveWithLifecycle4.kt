/*
 * Collects the flow with flowWithLifecycle gated on minActiveState and delivers each value to
 * action through ObserveFlowCollector4. It suspends until the flow completes or the caller is
 * cancelled.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.observeWithLifecycle4(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
): Unit = flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    .collect(ObserveFlowCollector4(action))
