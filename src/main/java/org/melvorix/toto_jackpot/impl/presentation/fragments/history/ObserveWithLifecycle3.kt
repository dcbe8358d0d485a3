/*
 * Passes each value to action through ObserveFlowCollector3, but only while the owner's lifecycle
 * is at least minActiveState. Collection of the source flow is cancelled below that state and
 * starts over when it returns.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.observeWithLifecycle3(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
): Unit = flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    .collect(ObserveFlowCollector3(action))
