/*
 * Collects a flow only while the owner's lifecycle is at least minActiveState, feeding each value
 * to the action through ActionEmitter6.
 */
package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

private class ObserveWithLifecycle6<T>(
    private val flow: Flow<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (T) -> Unit
) {

    suspend operator fun invoke() {
        // Upstream collection stops below minActiveState and restarts on return; invoke suspends
        // until the flow completes.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(ActionEmitter6(action))
    }
}
