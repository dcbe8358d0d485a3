/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState and passes each
 * value to action through ObserveFlowCollector1. Collection of the source flow starts again each
 * time that state is re-entered.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.observeWithLifecycle1(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
): Unit = flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    .collect(ObserveFlowCollector1(action))
