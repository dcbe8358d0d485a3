/*
 * Bridges a flow to a lifecycle. Values pass through flowWithLifecycle to action via
 * ObserveFlowCollector3, and the call suspends until the flow completes or the lifecycle is
 * destroyed.
 */
package org.melvorix.verification.security_service.impl.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner's lifecycle is at least in minActiveState.
suspend fun <T1 : Any?> Flow<T1>.observeWithLifecycle3(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    action: suspend (T1) -> Unit
) {
    // Upstream is cancelled below minActiveState and collected again on return, so a cold flow
    // restarts.
    flowWithLifecycle(lifecycle = lifecycleOwner.lifecycle, minActiveState = minActiveState)
        .collect(ObserveFlowCollector3(action))
}
