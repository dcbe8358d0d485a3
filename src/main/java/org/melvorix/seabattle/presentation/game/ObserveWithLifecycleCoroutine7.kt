/*
 * Collects a flow only while a lifecycle owner is at least minActiveState and passes every value
 * through ObserveActionEmitter7 straight to action; invoke suspends its caller until the flow
 * completes or the coroutine is cancelled.
 */
package org.melvorix.seabattle.presentation.game

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow

/** Collects [flow] into [action] only while the owner's lifecycle is at least [minActiveState]. */
class ObserveWithLifecycleCoroutine7(
    private val flow: Flow<Any?>,
    private val lifecycleOwner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val action: suspend (Any?) -> Unit,
) {
    suspend operator fun invoke() {
        // Falling below minActiveState cancels upstream, and reaching it again restarts
        // collection.
        val collected = flow.flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = minActiveState
        )

        val actionEmitter = ObserveActionEmitter7(action)

        collected.collect(actionEmitter)
    }

}
