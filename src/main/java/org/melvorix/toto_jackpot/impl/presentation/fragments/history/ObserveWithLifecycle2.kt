/*
 * Suspends while collecting values only at or above minActiveState and routes each one to action
 * through ObserveFlowCollector2. When the lifecycle drops below that state, collection of the
 * source flow is cancelled.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.observeWithLifecycle2(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T) -> Unit,
): Unit = flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
    .collect(ObserveFlowCollector2(action))
