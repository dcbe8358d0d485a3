/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, and passes each
 * value through LifecycleDefaultEmitCollector6 to action.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

class ObserveWithLifecycleDefault6(
    private val flow: Flow<Any?>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (Any?) -> Unit
) {
    suspend operator fun invoke() {
        // The call suspends until the lifecycle is destroyed or the calling coroutine is
        // cancelled.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(LifecycleDefaultEmitCollector6(action))
    }
}
