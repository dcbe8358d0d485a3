/*
 * Collects a flow only while the owner's lifecycle is at least minActiveState, passing each value
 * to action through an ObserveWithLifecycleEmitter5.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

private object ObserveWithLifecycle5 {

    suspend fun observe(
        flow: Flow<Any?>,
        lifecycleOwner: LifecycleOwner,
        minActiveState: Lifecycle.State,
        action: suspend (Any?) -> Unit,
    ) {
        // Upstream is cancelled when the lifecycle drops below minActiveState and collected again
        // from the start when it returns.
        flow
            .flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ObserveWithLifecycleEmitter5(action))
    }
}
