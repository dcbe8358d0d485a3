/*
 * Collects the flow only while the owner's lifecycle is at least minActiveState, and forwards each
 * value in order through LifecycleLambda14EmitCollector1 to action.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

class ObserveWithLifecycleLambda14Default1(
    private val flow: Flow<Any?>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (Any?) -> Unit
) {
    suspend operator fun invoke() {
        // Returns only when the lifecycle is destroyed or the caller's coroutine is cancelled.
        flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState)
            .collect(LifecycleLambda14EmitCollector1(action))
    }
}
